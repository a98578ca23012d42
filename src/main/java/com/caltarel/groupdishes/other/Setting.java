/*
 * A settings fragment that wires each row to its action: login, social login, feedback,
 * recommendations, update check, about, follow, share, cache clearing and logout. Login state
 * lives in SharedPreferences. RefreshLogin reads the "useremail" key to update the name label and
 * the logout row. The image cache size is computed on a background thread and posted to mHandler
 * for display. The public helper, canceled and app fields are shared with collaborators such as
 * DownloadTask, which reads them while a download runs.
 */
package com.caltarel.groupdishes.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseFragment;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.other.entity.App;
import com.caltarel.groupdishes.other.listener.SClearDataListener;
import com.caltarel.groupdishes.other.listener.SShareTouchListener;
import com.caltarel.groupdishes.other.listener.SToLoginListener;
import com.caltarel.groupdishes.other.task.CheckAppTask;
import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.caltarel.groupdishes.util.Consts;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.io.File;

public class Setting extends BaseFragment {
	public static final String DESCRIPTOR = "dishes";
	/**
	 * onActivityResult reads this service's config to find a Sina SSO handler. Only the
	 * other-login button installs one.
	 */
	final UMSocialService controller = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
	public SharedPreferencesHelper helper;
	private View view;
	private TextView name;
	/**
	 * DownloadTask and its worker threads poll this flag. Setting it to true makes each worker
	 * stop and skips building the target file.
	 */
	public boolean canceled = false;
	/**
	 * Supplies the version used in the downloaded apk's file name and as the preferences key for
	 * the saved progress percent.
	 */
	public App app = new App();
	private TextView dataSize;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SharedPreferencesHelper(getActivity(), Consts.SHAREDDATA);
		MobclickAgent.onEvent(getActivity(),"SettingPage");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setting, null);
		name = (TextView)view.findViewById(R.id.name);
		dataSize = (TextView)view.findViewById(R.id.data_size);
		view.findViewById(R.id.msj_login).setOnClickListener(new SToLoginListener(this));
		view.findViewById(R.id.other_login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SocializeConfig config = new SocializeConfig();
				config.setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.RENREN);
				config.setSinaSsoHandler(new SinaSsoHandler());
				controller.setConfig(config);
				controller.openUserCenter(getActivity(), 1);
			}
		});
		view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"SettingPage","FeedBack");
				FeedbackAgent agent = new FeedbackAgent(getActivity());
				agent.startFeedbackActivity();
			}
		});
		view.findViewById(R.id.software_recommend).setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"SettingPage","AppRecommend");
				Intent intent = new Intent(getActivity(),SoftWareRecommend.class);
				// This uses request code 1. The result reaches onActivityResult, where a result
				// code of 2 refreshes the login label.
				startActivityForResult(intent,1);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
		view.findViewById(R.id.check_version).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"SettingPage","CheckUpdate");
				if(isNetWork(getActivity())){
					new CheckAppTask(Setting.this).execute();
				}else{
					Toast.makeText(getActivity(), "您的网络似乎不太通畅,\n请检查您的网络连接.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"SettingPage","AboutUs");
				Intent intent = new Intent(getActivity(),About.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
		
		view.findViewById(R.id.attention_us).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),AttentionUs.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
		
		view.findViewById(R.id.software_share).setOnTouchListener(new SShareTouchListener(this));
		view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("")
				.setMessage("您要退出登录吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						MobclickAgent.onEvent(getActivity(),"SettingPage","LogOut");
						// The current userid is kept under "olduserid" before the login keys are
						// blanked. RefreshLogin then finds an empty "useremail" and shows the
						// logged-out state.
						helper.putValue("olduserid", helper.getValue("userid"));
						helper.putValue("userid", "");
						helper.putValue("useremail", "");
						helper.putValue("userpwd", "");
						helper.putValue("username", "");
						RefreshLogin();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				})
				.show();
			}
		});
		
		view.findViewById(R.id.clear_cache).setOnClickListener(new SClearDataListener(this));
		return view;
	}
	
	/**
	 * Login state depends only on "useremail". A non-empty value shows the logged-in label and the
	 * logout row; null or empty shows the logged-out label and hides the row. The method needs
	 * onCreateView to have set name and view.
	 */
	public void RefreshLogin(){
		String email = helper.getValue("useremail");
		if(email!=null && !"".equals(email)){
			name.setText("已登录");
			view.findViewById(R.id.logout).setVisibility(View.VISIBLE);
		}else{
			name.setText("未登录");
			view.findViewById(R.id.logout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so the views written by RefreshLogin and the handler
		// already exist.
		RefreshLogin();
		buildDataSize();
	}
	
	/**
	 * The cache walk happens off the UI thread, and the text is passed to mHandler with what 1 for
	 * display. Math.ceil rounds up to whole megabytes but keeps the double, so 2.3 MB shows as
	 * "3.0MB".
	 */
	public void buildDataSize(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				File cacheDir = new File(Consts.DIR_CACHED_IMG);
				
				String sizeText = Math.ceil(getSize(cacheDir))+"MB";
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = sizeText;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Returns the size of a file or directory tree in MB.
	 */
	public double getSize(File f) {
		// The size is summed recursively. A file counts length / 1024 / 1024, so 1572864 bytes
		// gives 1.5. A directory sums its children. A missing path adds 0 and only logs a message.
		double size = 0;
		if (f.exists()) {
			if (f.isFile()) {
				size = f.length() / 1024.0 / 1024.0;
				System.out.println(f.getName() + " : " + size + "MB");
			} else {
				File flist[] = f.listFiles();
				for (File file : flist) {
					size = size + getSize(file);
				}
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
		}
		return size;
	}
	
	/**
	 * The handler is bound to the looper of the thread that creates the fragment. Only message 1
	 * is handled, setting the cache size label; other codes are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
                dataSize.setText(msg.obj+"");
				break;

			default:
				break;
			}
		};
	};

	@Override
	public boolean isCleanStack() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		// The SSO callback takes priority whenever a Sina handler is configured and the request
		// code is 64132. Any other result refreshes login only for result code 2.
		if(ssoHandler != null && requestCode == 64132){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}else{
			switch (resultCode) {
			case 2:
				RefreshLogin();
				break;
			default:
				break;
			}
		}
	}	
}
