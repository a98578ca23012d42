package com.caltarel.groupdishes.comment.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;

/**
 * 评论输入框监听：有内容时发送按钮换成可发送的图标
 */
public class CommentListWatcher implements TextWatcher {
	private CommentList mComment;

	public CommentListWatcher(CommentList comment) {
		this.mComment = comment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if ("".equals(s.toString().trim())) {
			mComment.ok.setImageResource(R.drawable.comment_edit_icon);
		} else {
			mComment.ok.setImageResource(R.drawable.comment_edit_ok);
		}
	}
}
