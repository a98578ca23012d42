// Stand-in for the Umeng socialize SDK's account entry of a signed-in user.
package com.umeng.socialize.bean;

public class SnsAccount {
	private final String userName;
	private final String profileUrl;

	public SnsAccount(String userName, String profileUrl) {
		this.userName = userName;
		this.profileUrl = profileUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getProfileUrl() {
		return profileUrl;
	}
}
