/*
 * Feeds every touch on the comment list into a GestureDetector and acts only on a rightward fling,
 * which closes MyComment. Because the base onDown returns false, ordinary taps and scrolls are not
 * claimed here.
 */
package com.caltarel.groupdishes.my.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.MyComment;

/**
 * 我的评论列表触摸监听：右滑隐藏键盘并关闭页面，其余触摸交给列表自己处理
 */
public class CommentListOnTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private MyComment mComment;
	private GestureDetector mGestureDetector;

	public CommentListOnTouchListener(MyComment mComment) {
		this.mComment = mComment;
		mGestureDetector = new GestureDetector(mComment, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A right swipe needs both events, more than 200 px of sideways travel and under 50 px of
		// vertical drift. For example, dx 250 with dy 30 closes the page, while dy 60 does not.
		if (e1 != null && e2 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 50) {
			// The keyboard is hidden first, while the focused view still has a window token.
			if (mComment.getCurrentFocus() != null) {
				InputMethodManager manager = (InputMethodManager) mComment.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(mComment.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			mComment.finish();
			mComment.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			return true;
		}
		return false;
	}
}
