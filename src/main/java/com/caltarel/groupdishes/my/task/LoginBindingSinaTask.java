/*
 * Works like the other bind tasks: empty credentials go to LoginTask, then its URL is replaced by
 * the bind address.
 */
package com.caltarel.groupdishes.my.task;

import com.caltarel.groupdishes.my.Login;

/**
 * 用新浪微博账号登录：服务器据uid找到或新建用户，其余同LoginTask
 */
public class LoginBindingSinaTask extends LoginTask {

	public LoginBindingSinaTask(Login mLogin, String token, String uid, String nick, String pic, String flag) {
		super(mLogin, "", "");
		url = getBindURL("sina", token, uid, nick, pic, flag);
	}
}
