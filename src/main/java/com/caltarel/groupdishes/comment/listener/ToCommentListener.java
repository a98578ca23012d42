/*
 * Opens CommentText for the item shown in CommentList, passing its id and title.
 */
package com.caltarel.groupdishes.comment.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.comment.CommentText;

public class ToCommentListener implements View.OnClickListener{
	private CommentList mList;
	
	public ToCommentListener(CommentList comment) {
		this.mList = comment;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(mList,CommentText.class);
		intent.putExtra("id", mList.id);
		// Prepending "" turns the title's CharSequence into a String extra.
		intent.putExtra("title", ""+mList.bigTitle.getText());
		// Request code 1; CommentList reloads on result 2 and closes on result 5.
		mList.startActivityForResult(intent, 1);
		mList.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}
}
