/*
 * Registers a new account. getURL puts the email and user name in the query, start reads the
 * server's code and user elements, and end shows a dialog with the outcome. On success start
 * copies user_id, user_name and photo into the helper, along with the email and password typed on
 * the Register screen. It also sets RESULT to the success text that end compares against.
 * progressEnd dismisses the dialog that progressbarShow creates, so progressbarShow must have run
 * first.
 */
package com.caltarel.groupdishes.my.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.my.Register;

import java.util.Iterator;

import org.dom4j.Element;

public class RegisterTask extends Task {
	private Register mRegister;
	/**
	 * Holds the message that end shows. Matching the exact success text is how end picks its
	 * success branch.
	 */
	private String RESULT = "";
	private String email, username, pwd;

	private ProgressDialog dialog;

	public RegisterTask(Register mRegister, String email, String username,
			String pwd) {
		super(mRegister);
		this.mRegister = mRegister;
		this.email = email;
		this.username = username;
		this.pwd = pwd;
		// 邮箱和密码放在请求头里，密码不进地址
		userEmail = email;
		userPwd = pwd;
	}

	@Override
	public void end(String params) {
		if ("注册成功".equals(RESULT)) {
			new AlertDialog.Builder(mRegister)
			.setTitle("提示")
			.setMessage(
					RESULT)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							if (mRegister.getCurrentFocus() != null) {
								InputMethodManager inputMethodManager = (InputMethodManager) mRegister
										.getSystemService(Activity.INPUT_METHOD_SERVICE);
								inputMethodManager.hideSoftInputFromWindow((mRegister.getCurrentFocus())
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
							// Result code 2 goes back to the calling activity and Register closes,
							// but only after the user confirms the dialog.
							mRegister.setResult(2);
							mRegister.finish();
						}
					}).show();
		} else {
			new AlertDialog.Builder(mRegister)
					.setTitle("提示")
					.setMessage((RESULT==null || "".equals(RESULT)) ? "注册失败" : RESULT)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
				
								}
							}).show();
		}
	}

	@Override
	public void start(Element root) {
		if (root != null) {
			String code = "";
			if (null != root.element("code")) {
				code = root.elementText("code");
			} else {
				code = "";
			}
			Log.i("Task", "code="+code);
			
			// Any code other than SUCCESS leaves the helper untouched and uses the server's result
			// text, or an empty string, as the message.
			if (SUCCESS.equals(code)) {
				for (Iterator<?> i_user = root.elementIterator("user"); i_user
						.hasNext();) {
					Element e_user = (Element) i_user.next();
					String userid;
					if (null != e_user.element("user_id")) {
						userid = e_user.elementText("user_id");
					} else {
						userid = "";
					}
					// Each user field is saved only when it is non-empty, so a missing element
					// never overwrites an earlier stored value.
					if (null != userid && !"".equals(userid)) {
						helper.putValue("userid", userid);
					}
					String username;
					if (null != e_user.element("user_name")) {
						username = e_user.elementText("user_name");
					} else {
						username = "";
					}
					if (null != username && !"".equals(username)) {
						helper.putValue("username", username);
					}
					String photo;
					if (null != e_user.element("photo")) {
						photo = e_user.elementText("photo");
					} else {
						photo = "";
					}
					if (null != photo && !"".equals(photo)) {
						helper.putValue("userhead", photo);
					}
				}
				RESULT = "注册成功";
				//缓存密码
				helper.putValue("userpwd", mRegister.pwd.getText() + "");
				helper.putValue("useremail", mRegister.email.getText() + "");
			} else {
				RESULT = null != root.element("result") ? root
						.elementText("result") : "";
			}
		}

	}

	@Override
	public String getURL() {
		// The password is not part of the query. Only email, un, t and source are.
		String url = "http://api.recipe-service.example/reg.php";
		url = MyUtils.setUrlParam(url, "email", email + "");
		url = MyUtils.setUrlParam(url, "un", username + "");
		url = MyUtils.setUrlParam(url, "t", "android");
		return MyUtils.setUrlParam(url, "source", "android_cr");
	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		dialog.dismiss();
	}

	@Override
	public void progressbarShow() {
		dialog = ProgressDialog.show(mRegister, "提示",
				"正在注册…");
		// Cancelling is allowed, but the cancel listener does nothing beyond letting the dialog
		// close.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
	}

}
