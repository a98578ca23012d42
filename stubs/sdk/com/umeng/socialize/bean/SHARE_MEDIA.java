// Stand-in for the Umeng socialize SDK's SHARE_MEDIA: the built-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), TENCENT("腾讯微博"), RENREN("人人网");

	private final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	@Override
	public String toString() {
		return showWord;
	}
}
