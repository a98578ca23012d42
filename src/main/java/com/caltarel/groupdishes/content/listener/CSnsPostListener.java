/*
 * Receives share callbacks from the Umeng social SDK for the recipe screen and uses that screen as
 * the Context for its toast. Nothing happens when a share starts; only a finished share is
 * reported.
 */
package com.caltarel.groupdishes.content.listener;

import android.widget.Toast;

import com.caltarel.groupdishes.content.Content;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CSnsPostListener implements SocializeListeners.SnsPostListener {

	private Content mContent;

	public CSnsPostListener(Content con) {
		mContent = con;
	}

	@Override
	public void onStart() {
	}

	/**
	 * The success toast appears only when the share completes with eCode 200, whatever the platform.
	 */
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		if (eCode == 200) {
			Toast.makeText(mContent, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
}
