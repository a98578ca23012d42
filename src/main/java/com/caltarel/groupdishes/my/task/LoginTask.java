/*
 * Runs a login request. The constructor builds the request URL, start(Element) reads the XML reply
 * and stores the user data, and end either closes Login or shows a toast based on the recorded
 * outcome. RESULT carries that outcome from start to end, so start must run first; while RESULT
 * stays "", end shows the generic failure text. Subclasses reuse all of this and only replace url.
 */
package com.caltarel.groupdishes.my.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.my.Login;

import org.dom4j.Element;

/**
 * 登录：成功后保存用户信息，以返回值2关闭登录页（调用者据此刷新）
 */
public class LoginTask extends Task {
	private Login mLogin;
	private String email, pwd;
	/**
	 * Holds the success marker, the server's result message, or "" when the reply had none.
	 */
	private String RESULT = "";
	// 请求地址，第三方登录的子类换成绑定地址
	protected String url;

	public LoginTask(Login mLogin, String email, String pwd) {
		super(mLogin);
		this.mLogin = mLogin;
		this.email = email;
		this.pwd = pwd;
		// 邮箱和密码放在请求头里，密码不进地址
		userEmail = email;
		userPwd = pwd;
		url = MyUtils.setUrlParam("http://api.recipe-service.example/login.php", "email", email);
		url = MyUtils.setUrlParam(url, "t", "android");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
	}

	@Override
	public void end(String params) {
		// Compares against the exact text that start writes on success.
		if ("登录成功".equals(RESULT)) {
			if (mLogin.getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) mLogin
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(mLogin.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			mLogin.result = 2;
			mLogin.finish();
		} else {
			Toast.makeText(mLogin, "".equals(RESULT) ? "登录失败" : RESULT,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void start(Element root) {
		if (SUCCESS.equals(root.elementText("code"))) {
			Element user = root.element("user");
			helper.putValue("userid", user.elementText("user_id"));
			helper.putValue("username", user.elementText("user_name"));
			helper.putValue("userhead", user.elementText("photo"));
			// 第三方登录时服务器给出账号密码
			helper.putValue("useremail", null != root.element("email") ? root.elementText("email") : email);
			helper.putValue("userpwd", null != root.element("pwd") ? root.elementText("pwd") : pwd);
			RESULT = "登录成功";
		} else {
			RESULT = null != root.element("result") ? root.elementText("result") : "";
		}
	}

	@Override
	public String getURL() {
		return url;
	}

	/**
	 * 第三方账号绑定登录的地址
	 */
	protected static String getBindURL(String type, String token, String uid, String nick, String pic, String flag) {
		// Parameters are appended in a fixed order, ending with the same source tag that plain
		// login uses.
		String url = MyUtils.setUrlParam("http://api.recipe-service.example/bind.php", "type", type);
		url = MyUtils.setUrlParam(url, "token", token);
		url = MyUtils.setUrlParam(url, "uid", uid);
		url = MyUtils.setUrlParam(url, "nick", nick);
		url = MyUtils.setUrlParam(url, "pic", pic);
		url = MyUtils.setUrlParam(url, "t", flag);
		return MyUtils.setUrlParam(url, "source", "android_cr");
	}

	@Override
	public void progressbarShow() {
		mLogin.dialog = ProgressDialog.show(mLogin, "提示", "正在登录");
	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		// Relies on progressbarShow having set mLogin.dialog before this runs.
		mLogin.dialog.dismiss();
	}
}
