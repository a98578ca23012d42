/*
 * Opens the full comment list for the recipe or article on screen, after logging an analytics
 * event. The list screen gets the item id and a title chosen from isArticle. It is started for
 * result with request code 1 and slides in from the left.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.content.Content;
import com.umeng.analytics.MobclickAgent;

/**
 * 评论列表事件
 * 
 * 
 */
public class CToCommentListListener implements View.OnClickListener {

	private static final String TAG = "Listener";

	private Content mContent;

	public CToCommentListListener(Content c) {
		this.mContent = c;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ReadMoreComment");
		Intent intent = new Intent(mContent, CommentList.class);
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
