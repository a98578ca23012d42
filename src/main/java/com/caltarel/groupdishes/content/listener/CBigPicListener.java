/*
 * When the Content screen is not showing an article, a click opens ContentPic with the image index
 * given at construction and the clicked view's tag; when it is showing an article, a click does
 * nothing.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.ContentPic;
import com.umeng.analytics.MobclickAgent;

public class CBigPicListener implements View.OnClickListener {
	private int index;
	private Content mContent;

	public CBigPicListener(Content mContent,int index) {
		this.mContent = mContent;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		if(mContent.isArticle==false){
			MobclickAgent.onEvent(mContent, "RecipeDetailPage", "SeeBigPhoto");
			// String concatenation turns a missing tag into the text null instead of failing.
			String make = "" + v.getTag();
			Intent intent = new Intent(mContent,
					ContentPic.class);
			intent.putExtra("index", index);
			intent.putExtra("make", make);
			mContent.startActivityForResult(intent, 1);
			mContent.overridePendingTransition(R.anim.push_left_in,
					R.anim.hold);
		}
    }

}
