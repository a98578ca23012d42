package com.caltarel.groupdishes.showdishes.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.showdishes.DishesContent;

/**
 * 评论输入框监听：有内容时发送按钮换成可发送的图标
 */
public class DishesContentCommentWatcher implements TextWatcher {
	private DishesContent mContent;

	public DishesContentCommentWatcher(DishesContent ctx) {
		this.mContent = ctx;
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
			mContent.ok.setImageResource(R.drawable.comment_edit_icon);
		} else {
			mContent.ok.setImageResource(R.drawable.comment_edit_ok);
		}
	}
}
