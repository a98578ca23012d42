/*
 * Keeps the ContentPic page's playback text in step with the picture pager: when a page becomes
 * selected, the title of the list entry at that position becomes playText.
 */
package com.caltarel.groupdishes.content.listener;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.caltarel.groupdishes.content.ContentPic;

/**
 * 在阅览模式，文字播放，当阅览的图片改变时，重置播放文本
 */
public class CPChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * TAG
	 */
	private static final String TAG = "Listener";

	/**
	 * ContentPic
	 */
	private ContentPic mPic;

	/**
	 * 构造函数
	 * 
	 * @param contentPic
	 */
	public CPChangeListener(ContentPic contentPic) {
		this.mPic = contentPic;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position indexes mPic.list directly, so the list must hold one entry per page,
		// in page order.
		mPic.playText = mPic.list.get(position).getTitle();
		if (position != 0 || position == mPic.list.size() - 1)
			mPic.playText = mPic.list.get(position).getTitle();
		Log.i(TAG, "playText" + mPic.playText);
	}
}
