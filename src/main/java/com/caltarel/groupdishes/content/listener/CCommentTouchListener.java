/*
 * On click, logs an analytics event and opens CommentList for the static Content.meishi_id with
 * request code 1. Its title is one of two fixed strings, chosen by mContent.isArticle.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.content.Content;
import com.umeng.analytics.MobclickAgent;

public class CCommentTouchListener implements View.OnClickListener {

	private Content mContent;

	public CCommentTouchListener(Content mContent) {
		this.mContent = mContent;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ReadMoreComment");
		Intent intent = new Intent(mContent, CommentList.class);
		// The id is read from the static field at click time, so it follows whatever item Content
		// last stored there.
		intent.putExtra("id", Content.meishi_id);
		if (mContent.isArticle) {
			 intent.putExtra("title", "评论这篇文章");
		} else {
			 intent.putExtra("title", "评论这道菜");  
		}
		mContent.startActivityForResult(intent, 1);
		mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}
}
