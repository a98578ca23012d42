// Stand-in for the Umeng socialize SDK's CustomPlatform: an extra share-board entry run by the app's listener.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	public final String showWord;
	public final int icon;
	public SocializeListeners.OnCustomPlatformClickListener clickListener;

	public CustomPlatform(String showWord, int icon) {
		this.showWord = showWord;
		this.icon = icon;
	}
}
