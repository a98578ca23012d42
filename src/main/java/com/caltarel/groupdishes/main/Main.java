/*
 * Runs the home screen: a TabHost with four tabs driven by radio buttons, plus a start-group
 * button that slides in and out through two shared animations. onCreate wires the radios, tabs and
 * animations, rebuilds an App from values stored through helper, and lets checkApp offer an update
 * dialog when the stored flag is "1". onCheckedChanged switches tab, recolours the labels,
 * refreshes that tab's fragment and hides or shows the start-group button. finish is overridden to
 * ask for confirmation, and only exit reaches the real finish.
 */
package com.caltarel.groupdishes.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.group.FoodGroupAll;
import com.caltarel.groupdishes.main.task.DnldApkTask;
import com.caltarel.groupdishes.my.My;
import com.caltarel.groupdishes.other.Setting;
import com.caltarel.groupdishes.other.entity.App;
import com.umeng.analytics.MobclickAgent;

public class Main extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private Animation hideAnimation;
	private Animation showAnimation;
	private RadioButton rdoFood, rdoGroup, rdoMy, rdoSetting;
	public RadioButton rdoStartGroup;
	public App app = new App();
	public boolean canceled;
	public ImageView startGroup;
	private TabHost mHost;
	/**
	 * Opaque light gray (191, 191, 191) for unselected tab labels; it is assigned at the end of
	 * onCreate, and onCheckedChanged reads it.
	 */
	private int gray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MobclickAgent.onEvent(this,"HomePage");
		
		initRadios();
		// The animation listeners below touch startGroup and rdoStartGroup, so both are looked up
		// before the animations start.
		startGroup = (ImageView) findViewById(R.id.start_group);
		setupIntent();
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_start_group);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The views are set to GONE only after the slide-out ends, so the animation stays
				// visible while it plays. The same Animation runs on both views, so this may fire
				// once per view; setting both each time makes repeats harmless.
				startGroup.setVisibility(View.GONE);
				rdoStartGroup.setVisibility(View.GONE);
			}
		});
		
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_start_group);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The views are set to VISIBLE when the animation starts, because a GONE view
				// would animate unseen.
				rdoStartGroup.setVisibility(View.VISIBLE);
				startGroup.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		// Reads the update info stored under these keys and copies it into app for checkApp.
		String version = helper.getValue("version");
		String url = helper.getValue("url");
		String desc = helper.getValue("desc");
		String size = helper.getValue("size");
		String isUpdate = helper.getValue("is_update");
		app.setVersion(version);
		app.setUrl(url);
		app.setDescription(desc);
		app.setSize(size);
		app.setIsUpdate(isUpdate);
		checkApp();
		gray = Color.argb(255, 191, 191, 191);
	}

	public void checkApp() {
		// Only the exact string "1" opens the dialog; null or any other value skips it. The keys
		// are cleared first, so one stored update is prompted for only once.
		if ("1".equals(app.getIsUpdate())) {
			helper.putValue("desc", "");
			helper.putValue("version", "");
			helper.putValue("url", "");
			helper.putValue("size", "");
			helper.putValue("is_update", "");

			// Line breaks are stored as "||", e.g. "fix a||fix b" shows as two lines.
			String description = (app.getDescription()).replace("||", "\n");
			
			AlertDialog alert = new AlertDialog.Builder(this)
					.setTitle("发现版本更新，是否通过网络下载并安装更新？")
					.setMessage(description)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// The download starts only when external storage is mounted.
									// Otherwise a toast appears and finish is called, which here
									// is the overridden version and shows the exit confirmation
									// instead of closing at once.
									if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {	
										new DnldApkTask(Main.this).execute();
									} else {
										Toast.makeText(Main.this, "请检查sd卡是否存在",Toast.LENGTH_SHORT).show();
										finish();
									}
								}
							})
					.setNegativeButton("以后再说",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								}
							}).create();
			alert.show();
		}
	}

	private void initRadios() {
		rdoFood = (RadioButton) findViewById(R.id.radio_food);
		rdoGroup = (RadioButton) findViewById(R.id.radio_group);
		rdoStartGroup = (RadioButton) findViewById(R.id.radio_start_group);
		rdoMy = (RadioButton) findViewById(R.id.radio_my);
		rdoSetting = (RadioButton) findViewById(R.id.radio_setting);
		// All five radios share this activity as listener, so checking any of them lands in
		// onCheckedChanged.
		rdoFood.setOnCheckedChangeListener(this);
		rdoGroup.setOnCheckedChangeListener(this);
		rdoStartGroup.setOnCheckedChangeListener(this);
		rdoMy.setOnCheckedChangeListener(this);
		rdoSetting.setOnCheckedChangeListener(this);

	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		Log.i("Activity", "onAttachFragment");
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("Activity", "onDetached");
	}
	private void setupIntent() {
		mHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab on a TabHost found by id. The tags used here must match
		// those passed to setCurrentTabByTag in onCheckedChanged.
		mHost.setup();
		mHost.addTab(buildTabSpec("Food", 0, R.drawable.item1xml,R.id.food));
		mHost.addTab(buildTabSpec("Group", 0,R.drawable.item2xml, R.id.group));
		mHost.addTab(buildTabSpec("My", 0, R.drawable.item3xml,R.id.my));
		mHost.addTab(buildTabSpec("Setting", 0,R.drawable.item4xml, R.id.setting));
		
		mHost.setCurrentTab(0);
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,int content) {
		// The indicator shows only the icon, with empty text.
		return mHost
				.newTabSpec(tag)
				.setIndicator("", getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Looks up the fragment in the food container after the default back handling, only to log
		// whether it is visible.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.food);
		Log.i("Activity", "fragment.isVisible()"+ fragment.isVisible());
		
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
	@Override
	public void finish() {
		// Because finish itself is overridden, every finish() call in this activity, including the
		// one in checkApp, goes through this confirmation.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("退出程序？")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				exit();
			}
			
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.show();
	}
	private void exit() {
		// Calls the base finish directly, skipping the dialog above.
		super.finish();
	}
	
	/**
	 * 设置button的字体颜色，参数从左到右排列.
	 */
	private void ifTabFontColor(int font1,int font2, int font3, int font4){
		// The order is food, group, my, setting; the selected tab gets blue argb(255, 91, 168,
		// 237) and the others get gray.
		rdoFood.setTextColor(font1);
		rdoGroup.setTextColor(font2);
		rdoMy.setTextColor(font3);
		rdoSetting.setTextColor(font4);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a radio also fires this listener; only the newly checked radio is handled.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_food:
				mHost.setCurrentTabByTag("Food");
				ifTabFontColor(Color.argb(255, 91, 168, 237), gray, gray, gray);
				int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
				// The button slides back only when no fragment is on the back stack and it is
				// currently GONE, e.g. returning to Food from Group with a back stack count of 0.
				if(backStackCount == 0 && startGroup.getVisibility() == View.GONE){
					startGroup.startAnimation(showAnimation);
					rdoStartGroup.startAnimation(showAnimation);
				}
				break;
			case R.id.radio_group:
				mHost.setCurrentTabByTag("Group");
				// Each tab's fragment is fetched from its container and refreshed on every switch,
				// so the tab shows current data.
				FoodGroupAll mAll = (FoodGroupAll) getSupportFragmentManager().findFragmentById(R.id.group);
				mAll.refresh();
				ifTabFontColor(gray, Color.argb(255, 91, 168, 237), gray, gray);
				// The button is hidden only if it is visible, so the hide animation is not
				// replayed on a button that is already gone.
				if(startGroup.getVisibility()==View.VISIBLE){
					hideStartGroup();
				}
				break;
			case R.id.radio_my:
				mHost.setCurrentTabByTag("My");
				My mMy = (My) getSupportFragmentManager().findFragmentById(R.id.my);
				mMy.refreshInfo();
				ifTabFontColor(gray, gray, Color.argb(255, 91, 168, 237), gray);
				if(startGroup.getVisibility()==View.VISIBLE){
					hideStartGroup();
				}
				break;
			case R.id.radio_setting:
				mHost.setCurrentTabByTag("Setting");
				Setting mSetting = (Setting) getSupportFragmentManager().findFragmentById(R.id.setting);
				mSetting.RefreshLogin();
				mSetting.buildDataSize();
				ifTabFontColor(gray, gray, gray, Color.argb(255, 91, 168, 237));
				if(startGroup.getVisibility()==View.VISIBLE){
					hideStartGroup();
				}
				break;
			}
			
		}
	}
	
	public void hideStartGroup(){
		// Visibility changes only through the animation listeners: GONE when the hide ends,
		// VISIBLE when the show starts.
		startGroup.startAnimation(hideAnimation);
		rdoStartGroup.startAnimation(hideAnimation);
	}
	
	public void showStartGroup(){
		startGroup.startAnimation(showAnimation);
		rdoStartGroup.startAnimation(showAnimation);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the Setting fragment, whatever its requestCode.
		Setting mSetting = (Setting) getSupportFragmentManager().findFragmentById(R.id.setting);
		mSetting.onActivityResult(requestCode, resultCode, data);
	}
}
