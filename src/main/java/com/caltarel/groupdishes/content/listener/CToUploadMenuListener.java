/*
 * Logs an analytics event, then opens the photo upload screen for the recipe with its id and
 * title, but only when a username is stored in mContent.helper; otherwise it opens the login
 * screen.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.my.Login;
import com.umeng.analytics.MobclickAgent;

/**
 * 上传作品事件，未登录时跳转到登录页
 * 
 * 
 */
public class CToUploadMenuListener implements View.OnClickListener {

	private Content mContent;

	public CToUploadMenuListener(Content c) {
		this.mContent = c;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent, "RecipeDetailPage", "UploadSharePhoto");
		String username = mContent.helper.getValue("username");
		// A null or empty username counts as logged out.
		if (username != null && !"".equals(username)) {
			Intent intent = new Intent(mContent, UploadMenus.class);
			intent.putExtra("id", Content.meishi_id);
			intent.putExtra("title", mContent.content.getTitle());
			mContent.startActivityForResult(intent, 1);
			mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
		} else {
			// Login is started without a request code, so nothing here goes on to the upload
			// screen after the user signs in.
			Intent intent = new Intent(mContent, Login.class);
			mContent.startActivity(intent);
		}
	}
}
