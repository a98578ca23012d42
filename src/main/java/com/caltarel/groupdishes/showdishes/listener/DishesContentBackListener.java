/*
 * Closes the DishesContent screen by calling finish on it when the attached view is clicked.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.view.View;

import com.caltarel.groupdishes.showdishes.DishesContent;

public class DishesContentBackListener implements View.OnClickListener {

	private DishesContent mContent;
	public DishesContentBackListener(DishesContent ctx){
		mContent = ctx;
	}
	@Override
	public void onClick(View v) {
		mContent.finish();
	}

}
