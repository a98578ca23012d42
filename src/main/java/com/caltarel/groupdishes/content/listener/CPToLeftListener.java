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
		// On the last page (currNum equals allNum - 1) step back one; anywhere else currNum is
		// reapplied unchanged.
		if (mPic.currNum + 1 == mPic.allNum) {
			mPic.currNum--;
		}
		mPic.viewPager.setCurrentItem(mPic.currNum);
	}
}
