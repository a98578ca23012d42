/*
 * When the countdown broadcast arrives, clears the stored countdown flag and posts a notification
 * that plays the default sound and dismisses itself when tapped.
 */
package com.caltarel.groupdishes.my.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.util.Consts;

/**
 * 倒计时到点（com.eat.android.alarm）：通知提醒，并清除已设定倒计时的标记
 */
public class AlarmClockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored as the string "false" rather than a boolean, so readers must compare text.
		new SharedPreferencesHelper(context, Consts.SHAREDDATA).putValue("alarmsetted", "false");
		// Notification id 1 is fixed, so a new alarm replaces any earlier one that is still
		// showing.
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("倒计时").setContentText("倒计时时间到了").setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
