/*
 * Closes the SoftWareRecommend screen on a rightward fling and leaves other touches alone. The
 * listener is attached as the view's OnTouchListener and feeds every event to its own
 * GestureDetector. The detector calls back into onFling here, so the one object plays both roles.
 */
package com.caltarel.groupdishes.software.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.software.SoftWareRecommend;

/**
 * 应用推荐列表触摸监听：向右滑动关闭页面，其余触摸交给列表自己处理
 */
public class SoftWareOnTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private SoftWareRecommend mRecommend;
	private GestureDetector mGestureDetector;

	public SoftWareOnTouchListener(SoftWareRecommend ctx) {
		mRecommend = ctx;
		mGestureDetector = new GestureDetector(ctx, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, so touches that no gesture consumes still reach the
		// view's own handling.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling must move right more than 200 px and down less than 50 px, and its horizontal
		// run must exceed its vertical one. For example, (10,100) to (260,130) gives dx 250 and dy
		// 30, which closes the screen. Null start or end events never close it.
		if (e1 != null && e2 != null && e2.getX() - e1.getX() > 200 && e2.getY() - e1.getY() < 50
				&& e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY())) {
			mRecommend.finish();
			return true;
		}
		return false;
	}
}
