/*
 * Runs the login screen. It wires the account and password fields, the login, register and back
 * buttons, and the three third-party binding buttons to listener objects that receive this
 * activity, and it prefills the fields from stored values. Those listeners use the public fields
 * (account, password, dialog, isShow, result, controller) to carry out the login. Whatever result
 * holds is what finish hands back to the caller: 3 by default, and 2 after a child activity
 * reports 2. finish also closes any progress dialog that onResume opened while isShow was set.
 */
package com.caltarel.groupdishes.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.my.listener.LoginBindingQQListener;
import com.caltarel.groupdishes.my.listener.LoginBindingRenRenListener;
import com.caltarel.groupdishes.my.listener.LoginBindingSinaListener;
import com.caltarel.groupdishes.my.listener.LoginListener;
import com.caltarel.groupdishes.my.listener.LoginOnTouchListener;
import com.caltarel.groupdishes.my.listener.ToRegisterListener;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

public class Login extends BaseActivity {
	/**
	 * Checked in onResume: while it is true, each return to this screen stores a new "正在登录"
	 * progress dialog, which finish later dismisses.
	 */
	public boolean isShow;
	private LinearLayout bindingQQ;
	private LinearLayout bindingRenRen;
	private LinearLayout bindingSina;
	// 登录账号
	public EditText account;
	// 登录密码
	public EditText password;
	// 友盟社会化服务
	public UMSocialService controller = UMServiceFactory.getUMSocialService(
			"dishes", RequestType.SOCIAL);
	/**
	 * 注册按钮
	 */
	public Button toRegister = null;
	/**
	 * 登录按钮
	 */
	public Button toLogin = null;
	/**
	 * 加载对话框
	 */
	public ProgressDialog dialog;
	/**
	 * 指向哪个页面的消息
	 */
	public String param;
	/**
	 * 返回值
	 */
	public int result = 3;
	/**
	 * 结束activity 设置返回值并关闭对话框
	 */
	@Override
	public void finish() {
		// The result is set just before finishing so the caller's onActivityResult receives it;
		// My, for example, refreshes its user info only when it gets 2.
		setResult(result);
		if (dialog != null) {
			dialog.dismiss();
		}
		super.finish();
	}

	/* (non-Javadoc)
	 * @see com.caltarel.groupdishes.base.BaseActivity#isCleanStack()
	 */
	@Override
	public boolean isCleanStack() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isShow) {
			dialog = ProgressDialog.show(this, "提示", "正在登录");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The param extra may be absent, which leaves param null.
		param = getIntent().getStringExtra("param");
		bindingQQ = (LinearLayout) findViewById(R.id.binding_qq);
		bindingRenRen = (LinearLayout) findViewById(R.id.binding_renren);
		bindingSina = (LinearLayout) findViewById(R.id.binding_sina);
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(new LoginListener(this));
		findViewById(R.id.main).setOnTouchListener(
				new LoginOnTouchListener(this));
		findViewById(R.id.to_register).setOnClickListener(
				new ToRegisterListener(this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			}
		});
		// 绑定QQ登录
		bindingQQ.setOnClickListener(new LoginBindingQQListener(this));
		// 绑定人人登录
		bindingRenRen.setOnClickListener(new LoginBindingRenRenListener(this));
		// 新浪登录按钮监听
		bindingSina.setOnClickListener(new LoginBindingSinaListener(this));
		// Prefills both fields from the values stored under useremail and userpwd, so a returning
		// user does not have to retype them.
		account.setText(helper.getValue("useremail"));
		password.setText(helper.getValue("userpwd"));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* SSO授权回调 重要：发起SSO登录的Activity必须重写onActivityResult */
		//使用SSO授权必须添加如下代码 该代码仅仅是根据sina平台的成功码来处理
		UMSsoHandler ssoHandler = controller.getConfig().getSinaSsoHandler();
		// A result with request code 64132 goes to the Sina SSO handler when one is configured;
		// every other result falls through to the result-code switch below.
		if (ssoHandler != null && requestCode == 64132) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}else{
		// Only result code 2 is handled: the keyboard is hidden, result becomes 2 and the screen
		// finishes, passing the 2 on to whoever opened it. Any other code is ignored and the
		// screen stays open.
		switch (resultCode) {
		case 2:
			// 隐藏键盘
			if (getCurrentFocus() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			result = 2;
			finish();
			break;
		}
		}
	}
}
