/*
 * Starts the ContentPic page's text synthesis when the attached view is clicked, handing the work
 * entirely to synthetizeInSilence.
 */
package com.caltarel.groupdishes.content.listener;

import android.view.View;

import com.caltarel.groupdishes.content.ContentPic;

/**
 * 自动播放文本监听
 */
public class CPPlayTextListener implements View.OnClickListener {

	/**
	 * ContentPic
	 */
	private ContentPic mPic;

	/**
	 * 构造函数
	 * 
	 * @param contentPic
	 */
	public CPPlayTextListener(ContentPic contentPic) {
		this.mPic = contentPic;
	}

	@Override
	public void onClick(View v) {
		mPic.synthetizeInSilence();
	}
}
