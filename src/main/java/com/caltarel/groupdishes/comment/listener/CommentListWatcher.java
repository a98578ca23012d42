/*
 * Switches the send icon between an idle image and a ready image, depending on whether the trimmed
 * text is empty.
 */
package com.caltarel.groupdishes.comment.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;

/**
 * 评论输入框监听：有内容时发送按钮换成可发送的图标（晒图评论的输入框也用它）
 */
public class CommentListWatcher implements TextWatcher {
	private ImageView ok;

	public CommentListWatcher(CommentList comment) {
		this(comment.ok);
	}

	/**
	 * Lets a subclass pass its own send button directly instead of a CommentList.
	 */
	protected CommentListWatcher(ImageView ok) {
		this.ok = ok;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because the text is trimmed, text of spaces only, such as "  ", keeps the idle icon.
		if ("".equals(s.toString().trim())) {
			ok.setImageResource(R.drawable.comment_edit_icon);
		} else {
			ok.setImageResource(R.drawable.comment_edit_ok);
		}
	}
}
