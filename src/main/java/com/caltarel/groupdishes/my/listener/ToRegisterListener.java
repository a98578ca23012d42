/*
 * Click handler on the login screen that opens the Register activity for a result with request
 * code 2 and applies the push_left_in and hold transition animations.
 */
package com.caltarel.groupdishes.my.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.my.Register;

/**
 * 去往注册页监听
 */
public class ToRegisterListener implements View.OnClickListener {
	private Login mLogin;

	public ToRegisterListener(Login login) {
		this.mLogin = login;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mLogin, Register.class);
		mLogin.startActivityForResult(intent, 2);
		mLogin.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}
}
