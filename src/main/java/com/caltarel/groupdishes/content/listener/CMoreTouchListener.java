/*
 * Builds the options menu shown when the detail page's "more" view is tapped, and carries out the
 * chosen action on the Content activity. onClick picks one of four item lists from the page's
 * isPlay, isArticle and network flags, and each list's handler maps positions to upload, text
 * playback, countdown timer, browser view or feedback. The timer path runs checkAlarmClock, then
 * either cancelAlamClock or the chain from showAlarmDialog to startAlarmClock. Those methods share
 * the "alarmsetted" preference in the "dishes" store, and start and cancel build the same
 * broadcast PendingIntent. Analytics events go through MobclickAgent before most actions.
 */
package com.caltarel.groupdishes.content.listener;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TimePicker;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.my.receiver.AlarmClockReceiver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * 详情页面里“更多”view的点击监听
 */
public class CMoreTouchListener implements View.OnClickListener {

	/**
	 * TAG
	 */
	private static final String TAG = "Listener";

	/**
	 * Content
	 */
	private Content mContent;

	/**
	 * SharedPreferences的工具类
	 */
	private SharedPreferencesHelper helper = null;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public CMoreTouchListener(Content activity) {
		this.mContent = activity;
		// The preference store named "dishes" holds the "alarmsetted" flag that checkAlarmClock
		// reads and that startAlarmClock and cancelAlamClock write.
		helper = new SharedPreferencesHelper(mContent, "dishes");
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent, "RecipeDetailPage", "MoreClick");
		AlertDialog.Builder builder = new AlertDialog.Builder(mContent);
		builder.setTitle("操作选项");
		// Branches are tested in order and each sets its own item array; the case numbers in each
		// handler are positions in that array, so reordering an array means renumbering its
		// switch. Only this first branch consults isPlay, and the network check is run again for
		// each condition.
		if (mContent.isPlay && mContent.isNetWork(mContent) && !mContent.isArticle) {
			// 上传照片与播放文本俩功能可用
			final CharSequence[] items = { "上传菜谱照片", "播放文本", "计时器", "网页模式查看", "意见反馈（互动版）" };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Intent itent;

					switch (item) {
					case 0:
						// 上传菜谱照片
						itent = new Intent(mContent, UploadMenus.class);
						// The recipe id comes from the static Content.meishi_id rather than from
						// this instance, and request code 1 marks the upload result when it
						// returns to Content.
						itent.putExtra("id", Content.meishi_id);
						itent.putExtra("title", mContent.content.getTitle());
						mContent.startActivityForResult(itent, 1);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
						break;
					case 1:
						// 播放文本
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "PlaySound");
						// 合成
						TelephonyManager manager = (TelephonyManager) mContent.getSystemService(Context.TELEPHONY_SERVICE);
						// Pauses and resumes the synthesis dialog as the call state changes. The page's
						// one listener is registered again on every tap, and released in the page's onDestroy.
						manager.listen(mContent.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
						// Only the first 150 characters are spoken: a 400-character source is cut
						// to substring(0, 150), while a 90-character one passes unchanged.
						mContent.ttsDialog.setText(mContent.source.length() > 150 ? mContent.source.substring(0, 150) : mContent.source, null);
						// 设置回调接口
						mContent.ttsDialog.setListener(new CSynthesizeListener(mContent));
						// 显示SDK合成dialog界面
						mContent.ttsDialog.show();
						break;
					case 2:
						// 计时器
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "Timer");
						checkAlarmClock();
						break;
					case 3:
						// 在浏览器中查看
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ViewIE");
						Intent intent = new Intent("android.intent.action.VIEW");
						// The id is appended as a query to the page's href: an href ending in
						// /recipe with id 42 becomes /recipe?id=42.
						intent.setData(Uri.parse(mContent.content.getHref() + "?id=" + Content.meishi_id));
						mContent.startActivity(intent);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
						break;
					case 4:
						// 意见反馈
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "FeedBack");
						// A new feedback agent is created on each tap and opens its own feedback
						// screen.
						FeedbackAgent agent = new FeedbackAgent(mContent);
						agent.startFeedbackActivity();
						break;
					}
				}
			});
		} else if (mContent.isArticle && !mContent.isNetWork(mContent)) {
			// 俩功能不可用
			final CharSequence[] items2 = { "计时器", "网页模式查看", "意见反馈（互动版）" };
			// Offline article pages omit upload and playback, so timer, browser and feedback sit
			// at positions 0 to 2.
			builder.setItems(items2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						// 计时器
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "Timer");
						checkAlarmClock();
						break;
					case 1:
						// 在浏览器中查看
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ViewIE");
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(mContent.content.getHref() + "?id=" + Content.meishi_id));
						mContent.startActivity(intent);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
						break;
					case 2:
						// 意见反馈
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "FeedBack");
						FeedbackAgent agent = new FeedbackAgent(mContent);
						agent.startFeedbackActivity();
						break;
					}
				}
			});
		} else if (mContent.isArticle && mContent.isNetWork(mContent)) {
			// 播放文本功能可用
			final CharSequence[] items = { "播放文本", "计时器", "网页模式查看", "意见反馈（互动版）" };
			// Online article pages put playback at position 0; its steps repeat those of the first
			// menu.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						// 播放文本
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "PlaySound");
						// 合成
						TelephonyManager manager = (TelephonyManager) mContent.getSystemService(Context.TELEPHONY_SERVICE);
						manager.listen(mContent.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
						mContent.ttsDialog.setText(mContent.source.length() > 150 ? mContent.source.substring(0, 150) : mContent.source,
								null);
						// 设置回调接口
						mContent.ttsDialog.setListener(new CSynthesizeListener(mContent));
						// 显示SDK合成dialog界面
						mContent.ttsDialog.show();
						break;
					case 1:
						// 计时器
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "Timer");
						checkAlarmClock();
						break;
					case 2:
						// 在浏览器中查看
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ViewIE");
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(mContent.content.getHref() + "?id=" + Content.meishi_id));
						mContent.startActivity(intent);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
						break;
					case 3:
						// 意见反馈
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "FeedBack");
						FeedbackAgent agent = new FeedbackAgent(mContent);
						agent.startFeedbackActivity();
						break;
					}
				}
			});
		} else if (!mContent.isArticle && !mContent.isNetWork(mContent)) {
			// 上传照片功能可用
			final CharSequence[] items = { "上传菜谱照片", "计时器", "网页模式查看", "意见反馈（互动版）" };
			// Offline non-article pages keep upload at position 0 but drop playback.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Intent itent;

					switch (item) {
					case 0:
						// 上传菜谱照片
						itent = new Intent(mContent, UploadMenus.class);
						itent.putExtra("id", Content.meishi_id);
						itent.putExtra("title", mContent.content.getTitle());
						mContent.startActivityForResult(itent, 1);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
						break;
					case 1:
						// 计时器
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "Timer");
						checkAlarmClock();
						break;
					case 2:
						// 在浏览器中查看
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ViewIE");
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(mContent.content.getHref() + "?id=" + Content.meishi_id));
						mContent.startActivity(intent);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
						break;
					case 3:
						// 意见反馈
						MobclickAgent.onEvent(mContent, "RecipeDetailPage", "FeedBack");
						FeedbackAgent agent = new FeedbackAgent(mContent);
						agent.startFeedbackActivity();
						break;
					}
				}
			});
		}
		// If none of the four conditions holds, no items are set and the dialog shows just its
		// title.
		builder.create().show();

	}

	/**
	 * 设定倒计时
	 */
	private void showAlarmDialog() {
		// The picker opens at 0:00 in 24-hour mode, and its values are read as a duration rather
		// than a clock time: picking 1:30 means one hour thirty minutes from now.
		TimePickerDialog td = new TimePickerDialog(mContent, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Log.i(TAG, "hour=" + hourOfDay + "mins=" + minute);
				// A zero duration is refused, and confirming the prompt reopens the picker by
				// calling this method again, so the prompt comes back each time until a non-zero
				// time is chosen or a dialog is dismissed.
				if (hourOfDay == 0 && minute == 0) {
					AlertDialog alert = new AlertDialog.Builder(mContent).setTitle("提示").setMessage("请选择倒计时时间")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									showAlarmDialog();
								}
							}).create();
					alert.show();
				} else {
					// 返回设定倒计时，隐藏键盘
					mContent.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					// getCurrentFocus is null when no view has focus, and its window token is
					// needed to hide the keyboard.
					if (mContent.getCurrentFocus() != null)
						((InputMethodManager) mContent.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(mContent.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					startAlarmClock(hourOfDay, minute);
				}
			}
		}, 0, 0, true);

		td.show();
	}

	/**
	 * 开始倒计时
	 * 
	 * @param hour
	 * @param minutes
	 */
	protected void startAlarmClock(int hour, int minutes) {
		long during;

		// Milliseconds are computed in int before widening to long; the picker caps input at
		// 23:59, which gives 86,340,000, inside int range. For 1:30 the result is (3600 + 1800) *
		// 1000 = 5,400,000 ms.
		during = (hour * 3600 + minutes * 60) * 1000;

		Intent intent = null;
		String strIntent = "com.eat.android.alarm";

		intent = new Intent(strIntent);
		// The action and request code 0 must match those in cancelAlamClock so both obtain an
		// equal PendingIntent; AlarmManager treats equal intents as one alarm, so setting again
		// replaces any earlier one.
		PendingIntent pIntent = PendingIntent.getBroadcast(mContent, 0, intent, 0);
		AlarmManager aManager = (AlarmManager) mContent.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts against wall-clock time and wakes the device if it is asleep.
		aManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + during, pIntent);

		// The flag is stored as the string "true", which is exactly what checkAlarmClock compares
		// against.
		helper.putValue("alarmsetted", "true");

		// Hours are left out when zero: 0:15 reads 时间设定在15分钟之后 and 2:05 reads 时间设定在2小时5分钟之后.
		String text = "时间设定在" + (hour == 0 ? "" : hour + "小时") + minutes + "分钟之后";
		Toast.makeText(mContent, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 取消定时器
	 * 
	 * @param showTip
	 */
	protected void cancelAlamClock(boolean showTip) {
		Intent intent = new Intent("com.eat.android.alarm");
		// Rebuilding the same action and request code yields a PendingIntent equal to the one set
		// in startAlarmClock, which is what cancel matches on.
		PendingIntent pIntent = PendingIntent.getBroadcast(mContent, 0, intent, 0);
		AlarmManager aManager = (AlarmManager) mContent.getSystemService(Context.ALARM_SERVICE);
		aManager.cancel(pIntent);

		// The flag is reset even when no alarm was pending, so the next timer tap opens the
		// picker.
		helper.putValue("alarmsetted", "false");

		if (showTip)
			Toast.makeText(mContent, "倒计时已取消", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查倒计时并提示用户是否取消
	 */
	protected void checkAlarmClock() {
		// 检查倒计时器设定状态
		if ("true".equals(helper.getValue("alarmsetted"))) {
			// With a countdown recorded, confirming cancels it and shows a toast, while declining
			// only hides the keyboard and leaves the alarm set.
			AlertDialog alert = new AlertDialog.Builder(mContent).setTitle("提示").setMessage("已设定倒计时，是否取消？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelAlamClock(true);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 隐藏键盘
							if (mContent.getCurrentFocus() != null)
								((InputMethodManager) mContent.getSystemService(
										Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
										mContent.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}).create();
			alert.show();
		} else {
			// When no countdown is recorded, including when the preference has no value at all,
			// the picker opens directly.
			showAlarmDialog();
		}
	}
}
