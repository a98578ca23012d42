/*
 * Gesture handler for the Login screen: any touch-down hides the soft keyboard, and a mostly
 * horizontal rightward fling closes the page with a slide-out animation.
 */
package com.caltarel.groupdishes.my.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.Login;

/**
 * 登录页面触摸监听：点击空白处隐藏键盘，右滑关闭页面
 */
public class LoginOnTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private Login mLogin;
	private GestureDetector mGestureDetector;

	public LoginOnTouchListener(Login mLogin) {
		this.mLogin = mLogin;
		mGestureDetector = new GestureDetector(mLogin, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// 隐藏键盘
		if (mLogin.getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) mLogin.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(mLogin.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning true marks the down as handled, so the rest of the gesture keeps arriving here
		// and onFling can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Same thresholds as the comment list, over 200 px to the right and under 50 px
		// vertically; for example, dx 300 with dy 20 closes Login.
		if (e1 != null && e2 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 50) {
			mLogin.finish();
			mLogin.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			return true;
		}
		return false;
	}
}
