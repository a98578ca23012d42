/*
 * Attached to the comment list. When the comment field holds focus, a touch hides the soft
 * keyboard and clears that focus.
 */
package com.caltarel.groupdishes.comment.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.comment.CommentList;

/**
 * 触摸评论列表时输入框失去焦点并隐藏输入法，不消费事件，列表照常滚动和点击
 */
public class CommentListOnTouchListener implements View.OnTouchListener {
	private CommentList mComment;

	public CommentListOnTouchListener(CommentList comment) {
		this.mComment = comment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Checking focus first means touches made while the field is idle change nothing.
		if (mComment.commentText.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) mComment.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mComment.commentText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			mComment.commentText.clearFocus();
		}
		return false;
	}
}
