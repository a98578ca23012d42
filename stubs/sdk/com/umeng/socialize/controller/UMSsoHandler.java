// Stand-in for the Umeng socialize SDK's UMSsoHandler: the stand-in sign-in never starts an activity for result,
// so there is no result to hand on.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
