/*
 * Click handler for the login screen that reads the account and password fields of the Login
 * activity, shows a short toast and stops at the first blank one, and otherwise starts a LoginTask
 * with both values.
 */
package com.caltarel.groupdishes.my.listener;

import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.my.task.LoginTask;

/**
 * 登录事件监听
 */
public class LoginListener implements View.OnClickListener {
	private Login mLogin;

	public LoginListener(Login login) {
		this.mLogin = login;
	}

	@Override
	public void onClick(View v) {
		String account = mLogin.account.getText() + "";
		String password = mLogin.password.getText() + "";

		// Text that is only whitespace counts as blank, but LoginTask receives the untrimmed text,
		// spaces included.
		if (account == null || "".equals(account.trim())) {
			Toast.makeText(mLogin, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (password == null || "".equals(password.trim())) {
			Toast.makeText(mLogin, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		new LoginTask(mLogin, account, password).execute();
	}
}
