// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat app to talk to: the API reports it installed,
// records each request it is sent in lastReq, logs it and toasts that it was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class WXAPIFactory {
	/** The last request sent through any IWXAPI. */
	public static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			/** No WeChat response ever arrives, so the handler is never called. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				// This always returns true in this stub, unlike the WeChat SDK, which checks the
				// supported API level of the installed WeChat.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					Log.i("WXAPI", "sendReq " + req.transaction + " scene=" + send.scene + " title=" + send.message.title);
				}
				Toast.makeText(context, "已发送到微信", Toast.LENGTH_SHORT).show();
				return true;
			}
		};
	}
}
