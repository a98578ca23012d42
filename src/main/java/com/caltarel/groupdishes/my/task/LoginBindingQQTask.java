/*
 * Logs in through a third-party account by putting the bind URL into LoginTask, then running it
 * through start().
 */
package com.caltarel.groupdishes.my.task;

import com.caltarel.groupdishes.my.Login;

/**
 * 用腾讯微博账号登录：服务器据uid找到或新建用户，其余同LoginTask
 */
public class LoginBindingQQTask extends LoginTask {

	public LoginBindingQQTask(Login mLogin, String token, String uid, String nick, String pic, String flag) {
		super(mLogin, "", "");
		url = getBindURL("qq", token, uid, nick, pic, flag);
	}

	/**
	 * Only calls the inherited execute().
	 */
	public void start() {
		execute();
	}
}
