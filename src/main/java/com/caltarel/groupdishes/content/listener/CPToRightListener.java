package com.caltarel.groupdishes.content.listener;

import android.view.View;

import com.caltarel.groupdishes.content.ContentPic;

/**
 * 跳转到右边图片
 * 
 * 
 */
public class CPToRightListener implements View.OnClickListener {
	private ContentPic mPic;

	public CPToRightListener(ContentPic mPic) {
		this.mPic = mPic;
	}

	@Override
	public void onClick(View v) {
		// Steps on one page from the page on screen; the last page stays.
		mPic.currNum = mPic.viewPager.getCurrentItem();
		if (mPic.currNum + 1 < mPic.allNum) {
			mPic.currNum++;
		}
		mPic.viewPager.setCurrentItem(mPic.currNum);
	}
}
