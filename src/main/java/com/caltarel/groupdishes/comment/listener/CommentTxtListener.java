/*
 * Appends the quick phrase whose index is in the tapped view's tag to the CommentText input.
 */
package com.caltarel.groupdishes.comment.listener;

import android.view.View;

import com.caltarel.groupdishes.comment.CommentText;

public class CommentTxtListener implements View.OnClickListener {
	
	private CommentText mComment;
	
	public CommentTxtListener(CommentText comment) {
		this.mComment = comment;
	}
	
	@Override
	public void onClick(View v) {
		String t = ""+v.getTag();
		int i = Integer.parseInt(t);
		String curText = "" + mComment.text.getText();
		// A space always goes first, so typing into an empty field gives " 超赞".
		mComment.text.setText(curText + " " + mComment.COMMENTS[i]);
	}
}
