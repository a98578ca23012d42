// Stand-in for the WeChat SDK's SendAuth: only the response type the app casts to.
package com.tencent.mm.sdk.openapi;

public class SendAuth {
	public static class Resp extends BaseResp {
		public String userName;
	}
}
