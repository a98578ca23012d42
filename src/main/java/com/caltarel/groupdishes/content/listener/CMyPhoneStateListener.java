/*
 * Pauses the page's text-to-speech dialog while the phone rings or a call is active, and resumes
 * it when the call state returns to idle. CMoreTouchListener registers the page's instance with
 * TelephonyManager for call-state events before showing that dialog.
 */
package com.caltarel.groupdishes.content.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.caltarel.groupdishes.content.Content;

/**
 * 播放文本功能接收是否拨打到监听
 */
public class CMyPhoneStateListener extends PhoneStateListener {

	private Content mActivity;

	public CMyPhoneStateListener(Content activity) {
		this.mActivity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			mActivity.ttsDialog.resume();
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			mActivity.ttsDialog.pause();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			mActivity.ttsDialog.pause();
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
