package com.caltarel.groupdishes.content.listener;

import android.view.View;

import com.caltarel.groupdishes.content.ContentPic;

/**
 * 跳转到左边的图片
 * 
 * 
 */
public class CPToLeftListener implements View.OnClickListener {
	private ContentPic mPic;

	public CPToLeftListener(ContentPic mPic) {
		this.mPic = mPic;
	}

	@Override
	public void onClick(View v) {
		// Steps back one page from the page on screen; the first page stays.
		mPic.currNum = mPic.viewPager.getCurrentItem();
		if (mPic.currNum > 0) {
			mPic.currNum--;
		}
		mPic.viewPager.setCurrentItem(mPic.currNum);
	}
}
