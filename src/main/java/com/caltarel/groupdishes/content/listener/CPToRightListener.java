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
		// currNum advances only from the first page; on any other page the pager is set to currNum
		// unchanged.
		if (mPic.currNum == 0) {
			mPic.currNum++;
		}
		mPic.viewPager.setCurrentItem(mPic.currNum);
	}
}
