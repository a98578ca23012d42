/*
 * Binds the app account to a Sina login through the Umeng social SDK, using the controller owned
 * by Login rather than one of its own. A click installs a SinaSsoHandler and runs OAuth; once a
 * uid is in hand it resolves the token, fetches the profile and passes the token, uid, nick and
 * avatar to LoginBindingSinaTask. OAuth errors and cancels give no feedback.
 */
package com.caltarel.groupdishes.my.listener;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.my.task.LoginBindingSinaTask;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;


public class LoginBindingSinaListener implements View.OnClickListener {

	final SHARE_MEDIA testMedia = SHARE_MEDIA.SINA;
	private static final String TAG = "Listener";
	private Login mLogin;
	/**
	 * Held in a field rather than a final local, so the profile callback reads whatever value the
	 * field holds when the profile arrives; a later click overwrites it.
	 */
	private String accessToken;

	public LoginBindingSinaListener(Login mLogin) {
		this.mLogin = mLogin;
	}

	@Override
	public void onClick(View v) {
		// Set again on every click, replacing any earlier handler on the shared controller's
		// config before verification begins.
		mLogin.controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
		mLogin.controller.doOauthVerify(mLogin, testMedia,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							
							accessToken = value.getString("access_key");
							// Tries access_key first and falls back to access_token when it is
							// null or empty; if both are absent, the task receives null.
							if (accessToken == null
									|| "".equals(accessToken)) {
								accessToken = value.getString("access_token");
							}
							
							final String expires_in = value
									.getString("expires_in");
							final String uid = value.getString("uid");
							
							Log.i(TAG, "expires_in: "
									+ expires_in);
							mLogin.controller.getUserInfo(mLogin,
									new SocializeListeners.FetchUserListener() {
										@Override
										public void onStart() {
										}

										@Override
										public void onComplete(int status,
												SocializeUser user) {
											// Nick and avatar come from the first entry of
											// accounts, once the profile has come back.
											if (status != 200 || user == null || user.accounts == null
													|| user.accounts.isEmpty()) {
												Toast.makeText(mLogin, "获取用户信息失败",
														Toast.LENGTH_SHORT).show();
												return;
											}
											String nick = user.accounts.get(0)
													.getUserName();
											String pic = user.accounts.get(0)
													.getProfileUrl();
											new LoginBindingSinaTask(mLogin,
													accessToken, uid, nick,
													pic, "1").execute();
										}
									});

							// Shown before the profile returns, so success is reported even when
							// the profile lookup later fails.
							Toast.makeText(mLogin, "授权成功.", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mLogin, "授权失败", Toast.LENGTH_SHORT)
									.show();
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
