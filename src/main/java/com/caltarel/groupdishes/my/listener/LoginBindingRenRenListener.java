/*
 * Binds the app account to a RenRen login through the Umeng social SDK. A click runs OAuth for
 * SHARE_MEDIA.RENREN on this listener's own controller; when a uid comes back, the profile is
 * fetched, and its first account supplies the nick and avatar that are handed with the token and
 * uid to LoginBindingRenRenTask. OAuth errors and cancels give no feedback.
 */
package com.caltarel.groupdishes.my.listener;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.my.task.LoginBindingRenRenTask;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class LoginBindingRenRenListener implements View.OnClickListener {

	private Login mLogin;
	final UMSocialService controller = UMServiceFactory.getUMSocialService("meishi", RequestType.SOCIAL);
	final SHARE_MEDIA testMedia = SHARE_MEDIA.RENREN;
	private static final String TAG = "Listener";

	public LoginBindingRenRenListener(Login mLogin) {
		this.mLogin = mLogin;
	}

	@Override
	public void onClick(View v) {

		controller.doOauthVerify(mLogin, testMedia, new SocializeListeners.UMAuthListener() {

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// Any non-empty uid counts as success; access_key may still be null and is passed
				// through unchanged.
				if (value != null&& !TextUtils.isEmpty(value.getString("uid"))) {
					final String accessToken = value.getString("access_key");
					final String expires_in = value.getString("expires_in");
					final String uid = value.getString("uid");


					// expires_in is only logged and is not handed to the bind task.
					Log.i(TAG, "expires_in: " + expires_in);
					controller.getUserInfo(mLogin, new SocializeListeners.FetchUserListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(int status, SocializeUser user) {
							// Nick and avatar come from the first entry of accounts, once the
							// profile has come back.
							if (status != 200 || user == null || user.accounts == null || user.accounts.isEmpty()) {
								Toast.makeText(mLogin, "获取用户信息失败", Toast.LENGTH_SHORT).show();
								return;
							}
							String nick =user.accounts.get(0).getUserName();
							String pic = user.accounts.get(0).getProfileUrl();
							// The final argument "1" is passed the same way by all three bind
							// listeners.
							new LoginBindingRenRenTask(mLogin, accessToken, uid, 
									nick, pic, "1").execute();
						}
					});

					// Shown as soon as the profile request is sent, before the profile or the bind
					// result is known.
					Toast.makeText(mLogin, "授权成功.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mLogin, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}
		});

	}

}
