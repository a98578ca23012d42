/*
 * Shows the user's personal area: the avatar, the nickname, and counts for collections, shopping
 * list, comments and works, with entry points to each list and to browsing history. Login state
 * comes from the stored useremail value. When it is set, UserInfoTask fetches the user's info;
 * otherwise the panel is greyed out and tapping the name opens the Login screen. Tapping the name
 * while logged in opens a rename dialog that sends the new nickname through ModifyUserInfoTask. A
 * new avatar arrives through onActivityResult, is downscaled, written to the shared draft_pic.jpg
 * by ModifyPic, shown rounded and uploaded with ModifyUserInfoTask. The view fields are assigned
 * in onCreateView and must exist before onActivityCreated or refreshInfo touch them.
 */
package com.caltarel.groupdishes.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseFragment;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.caltarel.groupdishes.my.listener.HeadListener;
import com.caltarel.groupdishes.my.task.ModifyUserInfoTask;
import com.caltarel.groupdishes.my.task.UserInfoTask;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.util.Consts;
import com.caltarel.groupdishes.util.ImageUtil;
import com.caltarel.groupdishes.util.PictureUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的页面
 */
public class My extends BaseFragment {

	/**
	 * 我的收藏
	 */
	public TextView myColCount;
	/**
	 * 我的购物清单
	 */
	public TextView myShopCount;
	/**
	 * 我的评论
	 */
	public TextView myComCount;
	/**
	 * 我的作品
	 */
	public TextView myWorkCount;
	/**
	 * 我的收藏文字
	 */
	private TextView myColText;
	/**
	 * 我的评论文字
	 */
	private TextView myComText;
	/**
	 * 我的作品文字
	 */
	private TextView myWorkText;
	/**
	 * 我的收藏图标
	 */
	private ImageView myColIcon;
	/**
	 * 我的评论图标
	 */
	private ImageView myComIcon;
	/**
	 * 我的作品图标
	 */
	private ImageView myWorkIcon;
	/**
	 * 头像
	 */
	public ImageView head;
	/**
	 * 当前视图
	 */
	private View view;
	/**
	 * 加载获取头像图片
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 从系统配置文件取得用户个人信息
	 */
	public SharedPreferencesHelper helper;
	/**
	 * 展示图片规则
	 */
	public DisplayImageOptions options;
	/**
	 * 用户名
	 */
	public TextView name;
	/**
	 * 临时位图
	 */
	private Bitmap mBitmap;
	/**
	 * 图片id 根据图片id删除用的
	 */
	private String picId;
	/**
	 * 宽度
	 */
	public int w = 0;
	/**
	 * Derived in onCreate from 12. The logged-out avatar background width is w plus three times
	 * this value; for example, w=60 and fontw=8 give 84.
	 */
	public int fontw;

	/* (non-Javadoc)
	 * @see com.caltarel.groupdishes.base.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the preference store named dishes. Every login check below reads its useremail
		// value and treats null or empty as logged out.
		helper = new SharedPreferencesHelper(getActivity(), "dishes");
		// 展现配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.my_avatar)
				.showImageForEmptyUri(R.drawable.my_avatar)
				.showImageOnFail(R.drawable.my_avatar).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(52))
				.build();
		// 清空裁剪图片文件图片
		File draftFile = new File(Consts.DIR_CHCHED_CAMERA, "draft_pic.jpg");
		// Removes any draft_pic.jpg left from an earlier visit, so later reads of the draft file
		// do not pick up an old image.
		if (draftFile.exists()) {
			draftFile.delete();
		}
		// 我的页面进入页面统计
		MobclickAgent.onEvent(getActivity(), "MyZonePage");
		// Widths for the logged-out avatar background, derived through px2dip from 90 and 12.
		w = px2dip(getActivity(), 90);
		fontw = px2dip(getActivity(), 12);
	}
	/**
	 * 是否为汉字
	 * @param c c值
	 * @return true汉字
	 */
	public boolean checkChinese(char c) {
		// Tests whether c lies in U+4E00..U+9FBB, which is inside the CJK Unified Ideographs
		// block. For example, '中' (U+4E2D) passes and 'a' does not.
		if (c >= 0x4e00 && c <= 0x9fbb) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.caltarel.groupdishes.base.BaseFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//获得头像图片id
		String userhead = helper.getValue("userhead");
		// picId is the text after the last dot of the stored userhead, so "head.1234" gives
		// "1234". With no dot, lastIndexOf returns -1 and the whole value is kept. picId names the
		// cached avatar file that is deleted when a new avatar is chosen.
		if (userhead != null && !"".equals(userhead)) {
			int e = userhead.lastIndexOf(".");
			picId = userhead.substring(e + 1);
		} else {
			picId = "";
		}
		String userInfo = helper.getValue("useremail");
		// 判断用户是否已登录 如果已登录则需要获取用户信息
		if (userInfo != null && !"".equals(userInfo)) {
			new UserInfoTask(this).execute();
		} else {
			// avatarBg is already set here because onCreateView always runs before
			// onActivityCreated.
			avatarBg.setLayoutParams(new RelativeLayout.LayoutParams(w + fontw * 3,RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public ImageView avatarBg;

	/**
	 * 刷新用户信息
	 */
	public void refreshInfo() {
		String userInfo = helper.getValue("useremail");
		// The shopping-list count is shown whether or not the user is logged in, because that list
		// opens without a login.
		myShopCount.setText(helper.getValue("shoplistcount"));
		// 判断用户是否已登录 如果已登录则需要获取用户信息
		if (userInfo != null && !"".equals(userInfo)) {
			// Logged in: reload the user's info and switch the three labels to dark grey
			// (51,51,51) with the logged-in icon variants.
			new UserInfoTask(this).execute();
			myColText.setTextColor(Color.argb(255, 51, 51, 51));
			myColIcon.setImageResource(R.drawable.my_col_icon_login);
			myComText.setTextColor(Color.argb(255, 51, 51, 51));
			myComIcon.setImageResource(R.drawable.my_com_icon_login);
			myWorkText.setTextColor(Color.argb(255, 51, 51, 51));
			myWorkIcon.setImageResource(R.drawable.my_work_icon_login);
		} else {
			// Logged out: clear the three account counts, grey the labels (153,153,153), restore
			// the default icons, name and avatar, and narrow the avatar background.
			myColCount.setText("");
			myColText.setTextColor(Color.argb(255, 153, 153, 153));
			myColIcon.setImageResource(R.drawable.my_col_icon);
			myComCount.setText("");
			myComText.setTextColor(Color.argb(255, 153, 153, 153));
			myComIcon.setImageResource(R.drawable.my_com_icon);
			myWorkCount.setText("");
			myWorkText.setTextColor(Color.argb(255, 153, 153, 153));
			myWorkIcon.setImageResource(R.drawable.my_work_icon);
			name.setText("未登录");
			head.setImageResource(R.drawable.my_avatar);
			avatarBg.setLayoutParams(new RelativeLayout.LayoutParams(w + fontw * 3,RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	
	/* (non-Javadoc)
	 * @see com.caltarel.groupdishes.base.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container layout params are applied to the root view.
		view = inflater.inflate(R.layout.my, null);
		myColCount = (TextView) view.findViewById(R.id.my_col_count);
		myShopCount = (TextView) view.findViewById(R.id.my_shop_count);
		myComCount = (TextView) view.findViewById(R.id.my_com_count);
		myWorkCount = (TextView) view.findViewById(R.id.my_work_count);
		myColText = (TextView) view.findViewById(R.id.my_col_text);
		myComText = (TextView) view.findViewById(R.id.my_com_text);
		myWorkText = (TextView) view.findViewById(R.id.my_work_text);
		myColIcon = (ImageView) view.findViewById(R.id.my_col_icon);
		myComIcon = (ImageView) view.findViewById(R.id.my_com_icon);
		myWorkIcon = (ImageView) view.findViewById(R.id.my_work_icon);
		head = (ImageView) view.findViewById(R.id.head);
		name = (TextView) view.findViewById(R.id.name);
		avatarBg = (ImageView) view.findViewById(R.id.avatar_bg);
		// 到我的收藏按钮监听
		view.findViewById(R.id.to_mycol).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Collections, comments and works each need a stored login and a network
						// connection. Without a login the tap does nothing; without a network a
						// toast is shown.
						String userInfo = helper.getValue("useremail");
						if (userInfo != null && !"".equals(userInfo)) {
							// 点击事件统计
							MobclickAgent.onEvent(getActivity(), "MyZonePage",
									"Collection");
							if (isNetWork(getActivity())) {
								// 登陆后触发查看收藏事件
								Intent toCol = new Intent(getActivity(),
										Collect.class);
								startActivity(toCol);
								getActivity().overridePendingTransition(
										R.anim.push_left_in, R.anim.hold);
							} else {
								Toast toast = Toast.makeText(
										getActivity(),
										"您的网络似乎不太通畅,\n请检查您的网络连接.",
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}

				});
		// 我的购物清单按钮监听
		view.findViewById(R.id.to_shop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 点击事件统计
						MobclickAgent.onEvent(getActivity(), "MyZonePage",
								"ShopList");
						// The shopping list, like browsing history below, opens without any login
						// or network check.
						Intent toCol = new Intent(getActivity(),
								ShoppingList.class);
						startActivity(toCol);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.hold);
					}

				});
		// 我的评论按钮监听
		view.findViewById(R.id.to_com).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String userInfo = helper.getValue("useremail");
						if (userInfo != null && !"".equals(userInfo)) {
							// 点击事件统计
							MobclickAgent.onEvent(getActivity(), "MyZonePage",
									"Comment");
							if (isNetWork(getActivity())) {
								// 登陆后触发查看评论事件
								Intent toCol = new Intent(getActivity(),
										MyComment.class);
								startActivity(toCol);
								getActivity().overridePendingTransition(
										R.anim.push_left_in, R.anim.hold);
							} else {
								Toast toast = Toast.makeText(
										getActivity(),
										"您的网络似乎不太通畅,\n请检查您的网络连接.",
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}

				});
		// 我的作品按钮监听
		view.findViewById(R.id.to_work).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String userInfo = helper.getValue("useremail");
						if (userInfo != null && !"".equals(userInfo)) {
							// 点击事件统计
							MobclickAgent.onEvent(getActivity(), "MyZonePage",
									"SharePhoto");
							if (isNetWork(getActivity())) {
								// 登陆后触发查看作品事件
								Intent toCol = new Intent(getActivity(),
										MyWork.class);
								startActivity(toCol);
								getActivity().overridePendingTransition(
										R.anim.push_left_in, R.anim.hold);
							} else {
								Toast toast = Toast.makeText(
										getActivity(),
										"您的网络似乎不太通畅,\n请检查您的网络连接.",
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}

				});
		// 浏览记录按钮监听
		view.findViewById(R.id.to_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 点击事件统计
						MobclickAgent.onEvent(getActivity(), "MyZonePage",
								"BrowserHistory");
						Intent toCol = new Intent(getActivity(),
								RecentlyViewed.class);
						startActivity(toCol);
						getActivity().overridePendingTransition(
								R.anim.push_left_in, R.anim.hold);
					}

				});
		// 我的头像或我的用户名监听
		head.setOnClickListener(new HeadListener(this));
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String userInfo = helper.getValue("useremail");
				// Logged out: open Login with request code 1. Login finishes with result 2 or 3,
				// never RESULT_OK, so it cannot reach the avatar branch of onActivityResult, and a
				// 2 triggers refreshInfo.
				if (userInfo == null || "".equals(userInfo)) {
					// 如果没有登陆转入登陆界面登陆
					Intent toLogin = new Intent(getActivity(), Login.class);
					startActivityForResult(toLogin, 1);
					getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.hold);
				} else {
					MobclickAgent.onEvent(getActivity(), "MyZonePage",
							"ResetHeadName");
					// 初始化重新命名对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					// This local EditText shadows the name field, so inside the dialog callbacks
					// "name" means the input box, not the nickname label.
					final EditText name = new EditText(getActivity());
					android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					name.setLayoutParams(params);
					// The keyboard is requested 200 ms later on the Timer's own thread, which
					// gives the dialog time to show the input box first.
					Timer timer = new Timer();
					// 延迟弹出键盘
					timer.schedule(new TimerTask() {
						// 打开键盘
						@Override
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) name
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(name, 0);
						}
					}, 200);// 键盘加载时间
					// 对话框标题
					builder.setTitle("修改昵称");
					// 设置自定义试图对话框
					builder.setView(name);
					// 设置 确定 按钮
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 取得输入的名字并去掉首尾空格
									String username = ("" + name.getText())
											.trim();
									// Prepending "" means getText can never yield null here. Blank
									// or whitespace-only input is rejected with a toast; otherwise
									// the trimmed text goes to ModifyUserInfoTask with an empty
									// picture path, the mirror of the avatar upload, which passes
									// an empty name.
									if (username == null
											|| "".equals(username)) {
										Toast.makeText(getActivity(), "名字不能为空",
												Toast.LENGTH_SHORT).show();
										// 隐藏键盘
										if (getActivity().getCurrentFocus() != null) {
											InputMethodManager manager = (InputMethodManager) getActivity()
													.getSystemService(
															Context.INPUT_METHOD_SERVICE);
											manager.hideSoftInputFromWindow(
													getActivity()
															.getCurrentFocus()
															.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);
										}
									} else {
										// 更改昵称
										new ModifyUserInfoTask(My.this,
												username, "").execute();
									}
								}// 对话框中的 确定按钮 监听事件结束处
							});// 将按钮增加到对话框中
					// 对话框中的 取消 按钮
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (getActivity().getCurrentFocus() != null) {
										InputMethodManager manager = (InputMethodManager) getActivity()
												.getSystemService(
														Context.INPUT_METHOD_SERVICE);
										manager.hideSoftInputFromWindow(
												getActivity().getCurrentFocus()
														.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
									}
								}
							});// 对话框中的 取消按钮 结束
					// The keyboard is hidden right after the dialog is shown, closing any keyboard
					// still open from the page; the timer above then opens it for the input box.
					builder.create().show();

					// 隐藏键盘
					if (getActivity().getCurrentFocus() != null) {
						InputMethodManager manager = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						manager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		return view;
	}
	/* (non-Javadoc)
	 * @see com.caltarel.groupdishes.base.BaseFragment#isCleanStack()
	 */
	@Override
	public boolean isCleanStack() {
		// Reports true to BaseFragment's isCleanStack check, whereas Login reports false.
		return true;
	}
	/**
	 * 选取图片的Intent 输出到临时照片文件
	 * @param input 图片的Uri
	 * @return 选取图片的Intent
	 */
	public Intent getCropImageIntent(Uri input) {
		// Builds a PICK intent for the given content Uri and asks the picker, through the output
		// extra, to write its result to draft_pic.jpg. The cache directory is created first so
		// that path can be written.
		Intent intent = new Intent("android.intent.action.PICK", input);
		// 生成路径
		File dir = new File(Consts.DIR_CHCHED_CAMERA);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 临时照片
		intent.putExtra("output",
				Uri.fromFile(new File(Consts.DIR_CHCHED_CAMERA,
						"draft_pic.jpg")));
		return intent;
	}

	// 修改图片
	private void ModifyPic() {
		// Saves mBitmap to draft_pic.jpg, replacing any previous copy; with no bitmap it does
		// nothing. Errors are only logged, so callers go on to read whatever file exists.
		if (mBitmap != null) {
			// 生成路径
			File dir = new File(Consts.DIR_CHCHED_CAMERA);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File draftFile = new File(dir, "draft_pic.jpg");
			if (draftFile.exists()) {
				draftFile.delete();
			}
			FileOutputStream fop;
			try {
				fop = new FileOutputStream(draftFile);
				// bitmapToByteArray produces PNG bytes even though the file name ends in .jpg;
				// BitmapFactory detects the format from the content when it reads the file back.
				fop.write(bitmapToByteArray(mBitmap));
				fop.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static byte[] bitmapToByteArray(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		Log.i("Fragment", "resultCode=" + resultCode + "result_ok=" + "requestCode=" + requestCode);
		// Result 2 is what Login passes on from its own child result 2; it only triggers a
		// refresh.
		if (resultCode == 2) {
			refreshInfo();
		} else if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
			if (data != null) {
				uri = data.getData();
			}
			// 防止更新头像时占用内存太大 先释放之前的内存
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
			BitmapFactory.Options optionss = new BitmapFactory.Options();
			// The first decode here is a real decode at one third of the size, so afterwards
			// outWidth and outHeight hold the reduced size.
			optionss.inSampleSize = 3;
			if (uri != null) {
				try {
					mBitmap = BitmapFactory.decodeStream(getActivity()
							.getContentResolver().openInputStream(uri), null,
							optionss);
					// For example, a 1440x1080 image decodes at 480x360, giving hh = 360*200/480 =
					// 150 and a new sample size of 480/288 = 1, so the second decode reads the
					// full image. A width under 288 gives 0, which the decoder treats as 1.
					int hh = (optionss.outHeight * 200) / optionss.outWidth;
					optionss.inSampleSize = optionss.outWidth / 288;
					optionss.outWidth = 200;
					// RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888.
					optionss.inPreferredConfig = Bitmap.Config.RGB_565;
					optionss.outHeight = hh;
					optionss.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeStream(getActivity()
							.getContentResolver().openInputStream(uri), null,
							optionss);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// A decoded bitmap is saved to the draft file, so that afterwards this branch
				// reads its image back from draft_pic.jpg.
				if (mBitmap != null) {
					ModifyPic();
					// 临时照片已是缩小后的图片，读回时不再缩小
					optionss.inSampleSize = 1;
				}
			} else {
				// With no Uri, the picker is expected to have written draft_pic.jpg through the
				// output extra, so that file is decoded instead. A missing file leaves mBitmap
				// null, and the getWidth call then throws into the broad catch.
				try {
					mBitmap = BitmapFactory.decodeFile(
							Consts.DIR_CHCHED_CAMERA + "draft_pic.jpg",
							optionss);
					int hh = (optionss.outHeight * 200) / optionss.outWidth;
					optionss.inSampleSize = mBitmap.getWidth() / 288;
					optionss.outWidth = 200;
					optionss.inPreferredConfig = Bitmap.Config.RGB_565;
					optionss.outHeight = hh;
					optionss.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeFile(
							Consts.DIR_CHCHED_CAMERA + "draft_pic.jpg",
							optionss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 更改图片
			try {
				// The draft file is read back with the current options; this is the bitmap that
				// gets shown and uploaded.
				mBitmap = BitmapFactory.decodeFile(Consts.DIR_CHCHED_CAMERA
						+ "draft_pic.jpg", optionss);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mBitmap != null) {
				// The new avatar is rounded by ImageUtil with px2dip(250). The cached copy of the
				// old avatar named by picId is then deleted before the draft file is uploaded.
				head.setImageBitmap(ImageUtil.getRoundedCornerBitmap(
						mBitmap, px2dip(getActivity(), 250)));
				File myHead = new File(Consts.DIR_CACHED_IMG, picId);
				myHead.delete();
				// 上传新头像
				new ModifyUserInfoTask(this, "", Consts.DIR_CHCHED_CAMERA
						+ "draft_pic.jpg").execute();
			}
		} else if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				uri = data.getData();
			}
			// 防止更新头像时占用内存太大 先释放之前的内存
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
			Log.i("Fragment", "uri=" + uri);
			BitmapFactory.Options optionss = new BitmapFactory.Options();
			optionss.inSampleSize = 2;
			// This first pass only reads bounds, so outWidth and outHeight are the full image size
			// and the sample size of 2 does not affect them.
			optionss.inJustDecodeBounds = true;
			if (uri == null) {
				try {
					mBitmap = BitmapFactory.decodeFile(
							Consts.DIR_CHCHED_CAMERA + "draft_pic.jpg",
							optionss);
					// For example, 2000x1500 gives hh = 1500*200/2000 = 150 and a sample size of
					// 1500/200 = 7, so the second pass decodes a much smaller bitmap. Heights
					// under 400 give 1 or 0, and both decode at full size.
					int hh = (optionss.outHeight * 200) / optionss.outWidth;
					optionss.inSampleSize = optionss.outHeight / 200;
					optionss.outWidth = 200;
					// ARGB_4444 keeps alpha at 16 bits per pixel.
					optionss.inPreferredConfig = Bitmap.Config.ARGB_4444;
					optionss.outHeight = hh;
					optionss.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeFile(
							Consts.DIR_CHCHED_CAMERA + "draft_pic.jpg",
							optionss);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mBitmap != null) {
					ModifyPic();
				}
			} else {
				try {
					// Same two-pass decode as above, but from the returned content Uri. If the
					// stream cannot be opened, FileNotFoundException leaves mBitmap null and the
					// save is skipped.
					mBitmap = BitmapFactory.decodeStream(getActivity()
							.getContentResolver().openInputStream(uri), null,
							optionss);
					int hh = (optionss.outHeight * 200) / optionss.outWidth;
					optionss.inSampleSize = optionss.outHeight / 200;
					optionss.inPreferredConfig = Bitmap.Config.ARGB_4444;
					optionss.outWidth = 200;
					optionss.outHeight = hh;
					optionss.inJustDecodeBounds = false;
					mBitmap = BitmapFactory.decodeStream(getActivity()
							.getContentResolver().openInputStream(uri), null,
							optionss);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (mBitmap != null) {
					ModifyPic();
				}
			}
			// 更改图片
			try {
				// PictureUtil reloads the draft file for display and upload, replacing the bitmap
				// from the two-pass decode.
				mBitmap = PictureUtil
						.getSmallBitmap(Consts.DIR_CHCHED_CAMERA
								+ "draft_pic.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mBitmap != null) {
				// Here the rounding argument is a plain 250, whereas the request-code-1 branch
				// uses px2dip(250); the old cached avatar is then deleted and the draft uploaded,
				// as in that branch.
				head.setImageBitmap(ImageUtil.getRoundedCornerBitmap(
						mBitmap, 250));
				File myHead = new File(Consts.DIR_CACHED_IMG, picId);
				myHead.delete();
				// 上传新头像
				new ModifyUserInfoTask(this, "", Consts.DIR_CHCHED_CAMERA
						+ "draft_pic.jpg").execute();
			}
		}
	}
}
