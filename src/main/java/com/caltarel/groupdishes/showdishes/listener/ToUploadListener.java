/*
 * On click, logs an analytics event and starts UploadMenus for a result with request code 1. It
 * passes ShowDishes' id and title, then plays the push_left_in/hold transition.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.umeng.analytics.MobclickAgent;

public class ToUploadListener implements View.OnClickListener {

	private ShowDishes mDishes;
	
	public ToUploadListener(ShowDishes ctx){
		mDishes = ctx;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mDishes, "SharePhotoListPage","UploadClick");
		Intent intent = new Intent(mDishes, UploadMenus.class);
		intent.putExtra("id", mDishes.id);
		intent.putExtra("title", mDishes.title);
		mDishes.startActivityForResult(intent, 1);
		mDishes.overridePendingTransition(R.anim.push_left_in,
				R.anim.hold);
	}

}
