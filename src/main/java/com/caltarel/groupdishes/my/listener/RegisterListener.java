/*
 * Click handler for the registration screen that trims the email, username and password, shows a
 * toast at the first empty one, and otherwise starts a RegisterTask with the trimmed values.
 */
package com.caltarel.groupdishes.my.listener;

import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.my.Register;
import com.caltarel.groupdishes.my.task.RegisterTask;

/**
 * 注册事件监听
 */
public class RegisterListener implements View.OnClickListener {
	private Register mRegister;

	public RegisterListener(Register register) {
		this.mRegister = register;
	}

	@Override
	public void onClick(View v) {
		String email = (mRegister.email.getText() + "").trim();
		String username = (mRegister.username.getText() + "").trim();
		String password = (mRegister.pwd.getText() + "").trim();
		
		// The checks run email, then password, then username, so only one message appears per
		// click even if several fields are empty. The password is trimmed before it is sent.
		if (email == null || "".equals(email)) {
			Toast.makeText(mRegister, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (password == null || "".equals(password)) {
			Toast.makeText(mRegister, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (username == null || "".equals(username)) {
			Toast.makeText(mRegister, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new RegisterTask(mRegister, email, username, password).execute();
	}
}
