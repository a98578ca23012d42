// Stand-in for the Umeng socialize SDK's SocializeUser: the signed-in user's accounts.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeUser {
	public List<SnsAccount> accounts = new ArrayList<SnsAccount>();
}
