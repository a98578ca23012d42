/*
 * Opens the screen for showing finished dishes, passing the recipe id and title, and starts it for
 * result with request code 1 and the slide-in transition. Unlike the other comment and upload
 * listeners here, it logs no analytics event.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.showdishes.ShowDishes;

/**
 * 跳转到晒成品页面
 * 
 *
 */
public class CToShowDishesListener implements View.OnClickListener {

	private Content mContent;

	public CToShowDishesListener(Content c) {
		this.mContent = c;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContent, ShowDishes.class);
		intent.putExtra("id", Content.meishi_id);
		intent.putExtra("title", mContent.content.getTitle());
		mContent.startActivityForResult(intent, 1);
		mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}
}
