// Stand-in for the Umeng socialize SDK's UMSocialService. The share board is a plain AlertDialog; a built-in
// platform only toasts that it was shared, a custom platform runs the app's click listener. Third-party sign-in
// is not rebuilt: a confirm dialog stands for the platform's authorization page and hands the app a uid and
// token derived from the platform, then a user named after it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMediaObject shareMedia;
	/** The platform last authorized through doOauthVerify; getUserInfo answers for it. */
	private SHARE_MEDIA authorized;

	UMSocialService() {
	}

	public void setConfig(SocializeConfig config) {
		this.config = config;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	/** Shows the share board: the configured platforms, e-mail when enabled, then the custom platforms. */
	public void openShare(final Activity activity, boolean forceLogin) {
		// forceLogin is ignored in this stub, unlike the Umeng SDK, where true makes the user sign
		// in before sharing.
		final List<Object> entries = new ArrayList<Object>();
		final List<String> names = new ArrayList<String>();
		for (SHARE_MEDIA platform : config.getPlatforms()) {
			entries.add(platform);
			names.add(platform.toString());
		}
		if (config.isShareMail()) {
			entries.add("邮件");
			names.add("邮件");
		}
		for (CustomPlatform platform : config.getCustomPlatforms()) {
			entries.add(platform);
			names.add(platform.showWord);
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Object entry = entries.get(which);
						if (entry instanceof CustomPlatform) {
							CustomPlatform platform = (CustomPlatform) entry;
							if (platform.clickListener != null) {
								platform.clickListener.onClick(platform, shareContent, shareMedia);
							}
						} else {
							Toast.makeText(activity, "已分享到" + names.get(which), Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	/** Lists the configured platforms; choosing one binds it. */
	public void openUserCenter(final Context context, int flag) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).toString();
		}
		new AlertDialog.Builder(context).setTitle("帐号管理").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				authorized = platforms.get(which);
				Toast.makeText(context, "已绑定" + authorized, Toast.LENGTH_SHORT).show();
			}
		}).show();
	}

	/**
	 * onStart, then a confirm dialog: 授权 gives onComplete with "uid", "access_key" and "expires_in",
	 * 取消 or back gives onCancel.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		// onError is never called in this stub, unlike the Umeng SDK, which reports a failed
		// authorization through it.
		listener.onStart(platform);
		new AlertDialog.Builder(context).setTitle(platform + "授权").setMessage("允许使用您的" + platform + "帐号登录?")
				.setPositiveButton("授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						authorized = platform;
						String name = platform.name().toLowerCase(Locale.US);
						Bundle value = new Bundle();
						value.putString("uid", name + "_uid");
						value.putString("access_key", name + "_token");
						value.putString("expires_in", "86400");
						listener.onComplete(value, platform);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel(platform);
					}
				}).show();
	}

	/** onStart, then (posted to the UI thread) status 200 and a user whose one account is named after the platform. */
	public void getUserInfo(Context context, final SocializeListeners.FetchUserListener listener) {
		listener.onStart();
		final SocializeUser user = new SocializeUser();
		user.accounts.add(new SnsAccount(authorized + "用户", ""));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, user);
			}
		});
	}
}
