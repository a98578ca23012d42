// Stand-in for the Umeng socialize SDK's SocializeConfig: what the share board and account centre list.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	private List<SHARE_MEDIA> platforms = Arrays.asList(SHARE_MEDIA.values());
	private final List<CustomPlatform> customPlatforms = new ArrayList<CustomPlatform>();
	private boolean shareMail;
	private UMSsoHandler sinaSsoHandler;

	/** No location is attached to shares in any case. */
	public void setDefaultShareLocation(boolean defaultShareLocation) {
	}

	/** Adds an e-mail entry to the share board. */
	public void setShareMail(boolean shareMail) {
		this.shareMail = shareMail;
	}

	public boolean isShareMail() {
		return shareMail;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = Arrays.asList(platforms);
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}

	public void addCustomPlatform(CustomPlatform platform) {
		customPlatforms.add(platform);
	}

	public List<CustomPlatform> getCustomPlatforms() {
		return customPlatforms;
	}

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}
}
