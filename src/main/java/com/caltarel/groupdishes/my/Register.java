/*
 * Registration screen that exposes its three input fields publicly, so RegisterListener, which is
 * given this activity, can read them when the register button is tapped.
 */
package com.caltarel.groupdishes.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.my.listener.RegisterListener;

/**
 * 注册页面
 */
public class Register extends BaseActivity {
	// 注册邮箱
	public EditText email;
	// 用户名
	public EditText username;
	// 密码
	public EditText pwd;

	@Override
	public boolean isCleanStack() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		email = (EditText) findViewById(R.id.email);
		username = (EditText) findViewById(R.id.username);
		pwd = (EditText) findViewById(R.id.pwd);
		// Bound after the fields are looked up, since the listener reads them through this
		// activity.
		findViewById(R.id.register).setOnClickListener(new RegisterListener(this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Must follow finish() so that these two animations replace the default exit
				// animation.
				overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			}
		});
	}
}
