/*
 * Hides the soft keyboard for whichever view on the CommentText screen has focus, and returns
 * false so the touch still reaches the touched view.
 */
package com.caltarel.groupdishes.comment.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.comment.CommentText;

/**
 * 点击输入框以外的区域时隐藏输入法
 */
public class CommentOnTouchListener implements View.OnTouchListener {
	private CommentText mComment;

	public CommentOnTouchListener(CommentText comment) {
		this.mComment = comment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getCurrentFocus is null when nothing has focus, and then there is no window token to
		// pass.
		if (mComment.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) mComment.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mComment.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}
}
