/*
 * Reuses LoginTask with an empty email and password, and replaces its URL with the bind address
 * for this provider type.
 */
package com.caltarel.groupdishes.my.task;

import com.caltarel.groupdishes.my.Login;

/**
 * 用人人网账号登录：服务器据uid找到或新建用户，其余同LoginTask
 */
public class LoginBindingRenRenTask extends LoginTask {

	public LoginBindingRenRenTask(Login mLogin, String token, String uid, String nick, String pic, String flag) {
		super(mLogin, "", "");
		url = getBindURL("renren", token, uid, nick, pic, flag);
	}
}
