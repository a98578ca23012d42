/*
 * Opens the comment editor for the item on screen, after logging an analytics event, and passes
 * the item id and a title chosen by whether the item is an article or a dish. The editor is
 * started for result with request code 1 and slides in from the left.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentText;
import com.caltarel.groupdishes.content.Content;
import com.umeng.analytics.MobclickAgent;

/**
 * 跳转到评论
 * 
 * 
 */
public class CToCommentListener implements View.OnClickListener {

	private Content mContent;

	public CToCommentListener(Content c) {
		this.mContent = c;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent, "RecipeDetailPage", "FastComment");
		Intent intent = new Intent(mContent, CommentText.class);
		if (mContent.isArticle) {
			intent.putExtra("title", "评论这篇文章");
		} else {
			intent.putExtra("title", "评论这道菜");
		}
		intent.putExtra("id", Content.meishi_id);
		mContent.startActivityForResult(intent, 1);
		mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}
}
