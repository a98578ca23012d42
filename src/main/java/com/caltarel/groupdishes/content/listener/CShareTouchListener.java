/*
 * Handles the share button on the recipe screen: it ignores quick repeat taps, checks the network,
 * loads the recipe's cached picture from disk and opens the Umeng share panel with the recipe's
 * share text and that picture. The constructor registers with the WeChat SDK and keeps the IWXAPI
 * handle in a field. Two custom panel entries, one for WeChat chat and one for WeChat Moments,
 * later use that handle through sendByWX. sendByWX wraps the recipe id in a webpage message, adds
 * an optional 150-pixel thumbnail and sends it to the chosen scene. The recipe title is stored in
 * a field at tap time so that both entries can reuse it after onClick has returned.
 */
package com.caltarel.groupdishes.content.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.util.Util;
import com.caltarel.groupdishes.util.Consts;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 分享按钮的单击事件
 * 
 * 
 */
public class CShareTouchListener implements View.OnClickListener {

	private static final String TAG = "Listener";

	/**
	 * Recipe screen that supplies the recipe data, the intent and the Context for toasts and SDK
	 * calls.
	 */
	private Content mContent;

	/**
	 * Time of the last accepted tap, or 0 when the next tap must be accepted.
	 */
	private long downTime = 0L;
	/**
	 * Time of the current tap, set only while an earlier accepted tap is on record.
	 */
	long currTime = 0L;
	private IWXAPI api;

	/**
	 * Recipe title from the last accepted tap, read later by the WeChat entry callbacks.
	 */
	private String titleName;

	/**
	 * 微信缩略图大小
	 */
	private static final int THUMB_SIZE = 150;

	public CShareTouchListener(Content c) {
		this.mContent = c;

		api = WXAPIFactory.createWXAPI(mContent, "YOUR_WX_APP_ID");

		api.registerApp("YOUR_WX_APP_ID"); // 将appId 注册到微信

		// 处理INTENT的回调
		api.handleIntent(mContent.getIntent(), new IWXAPIEventHandler() {

			@Override
			public void onResp(BaseResp arg0) {
				// 用户返回时回调这里
				SendAuth.Resp resp = (SendAuth.Resp) arg0;
				System.out.println(resp.userName);
			}

			@Override
			public void onReq(BaseReq arg0) {
			}
		});
	}

	/**
	 * Appends the current millisecond clock to type, so "img" gives "img" followed by the clock
	 * value; a null type gives the bare clock value.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Sends a webpage message linking to href plus the recipe's id.
	 * Returns the result of sendReq.
	 */
	private boolean sendByWX(IWXAPI api, String id, String title, String content,
			UMediaObject picUrl, boolean isSenCircle) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared link is this fixed page address followed by the recipe id.
		String href = "http://m.cookbook.example/html5/news.php?id=";
		webpage.webpageUrl = href + id;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;

		// A thumbnail is attached only when the panel hands over an image object that yields
		// bytes; otherwise the message carries just the title, text and link.
		if (picUrl != null && picUrl.getMediaType() == UMediaObject.MediaType.IMAGE) {
			byte[] b = picUrl.toByte();
			if (b != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
				// The picture is squeezed to a 150 by 150 square whatever its aspect ratio, and
				// the full-size bitmap is recycled once the copy exists, to free its memory.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string is based on the clock, so requests sent in different milliseconds
		// get different strings.
		req.transaction = buildTransaction("img");
		req.message = msg;
		// 1: 朋友圈, 0: 会话
		req.scene = isSenCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		return api.sendReq(req);

	}

	@Override
	public void onClick(View v) {
		// A tap within 500 ms of the last accepted tap is dropped and resets downTime to 0, so the
		// tap after it is always accepted; e.g. taps at 0, 300 and 400 ms share at 0, drop at 300
		// and share again at 400.
		if (downTime != 0) {
			currTime = System.currentTimeMillis();
		}
		if (downTime == 0) {
			downTime = System.currentTimeMillis();
		} else {
			if (currTime - downTime > 500) {
				downTime = System.currentTimeMillis();
			} else {
				downTime = 0;
			}
		}
		// Only a tap that left downTime non-zero goes on to share.
		if (downTime != 0) {

			MobclickAgent.onEvent(mContent, "RecipeDetailPage", "ShareClick");
			if (mContent.isNetWork(mContent)) {
				titleName = mContent.content.getTitle();
				String href = mContent.content.getHref();
				String shareUrl = href + "?id=" + Content.meishi_id;
				String desc = mContent.content.getShareWord();
				String photo = mContent.content.getNewsPhoto();
				String curPhoto = "";
				// Keeps the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; a string
				// with no slash, or with its only slash at position 0, is kept whole.
				if (photo != null && !"".equals(photo)) {
					int index = 0;
					if (photo.lastIndexOf("/") > 0) {
						index = photo.lastIndexOf("/") + 1;
					}
					curPhoto = photo.substring(index);
				}
				// With no photo the path is just the cache directory plus a slash.
				String filePhoto = Consts.DIR_CACHED_IMG + "/" + curPhoto;

				FileInputStream fis;
				byte[] buff = null;
				// Reads the whole file into memory in 1 KB chunks; on any IOException, including a
				// missing file, buff stays null and the panel still opens with that null array.
				try {
					File picFile = new File(filePhoto);
					fis = new FileInputStream(picFile);
					ByteArrayOutputStream outSteam = new ByteArrayOutputStream();// 输出流
					byte[] buffer = new byte[1024];// 将流放到输出数组
					int len;
					while ((len = fis.read(buffer)) != -1) {
						outSteam.write(buffer, 0, len);
					}
					outSteam.close();
					fis.close();

					buff = outSteam.toByteArray();

				} catch (IOException e) {
					e.printStackTrace();
				}
				UMSocialService controller = UMServiceFactory.getUMSocialService(
						titleName, RequestType.SOCIAL);
				controller.setShareContent(desc);
				controller.setShareMedia(new UMImage(mContent, buff));

				// Turns location off, turns mail sharing on and lists three built-in platforms
				// alongside the two WeChat entries.
				SocializeConfig config = new SocializeConfig();
				config.setDefaultShareLocation(false);
				config.setShareMail(true);

				config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
						SHARE_MEDIA.RENREN);
				String des = "微信";
				CustomPlatform mWXPlatform = new CustomPlatform(des,
						R.drawable.weixin_icon);
				// Both entries first check that WeChat is installed and supports the API, showing
				// a toast when it does not; they differ only in the scene flag they pass to
				// sendByWX.
				mWXPlatform.clickListener = new SocializeListeners.OnCustomPlatformClickListener() {

					@Override
					public void onClick(CustomPlatform customPlatform,
							String shareContent, UMediaObject shareImage) {
						if (!api.isWXAppInstalled()) {
							Toast.makeText(mContent, "你还没有安装微信", Toast.LENGTH_SHORT).show();
						} else if (!api.isWXAppSupportAPI()) {
							Toast.makeText(mContent, "你安装的微信版本不支持当前API",
									Toast.LENGTH_SHORT).show();
						} else {
							// Sends the content and image that the panel hands back, with false
							// selecting the chat scene.
							sendByWX(api, Content.meishi_id, titleName, shareContent,
									shareImage, false);
						}
					}
				};
				UMSocialService umService = UMServiceFactory.getUMSocialService(
						titleName, RequestType.SOCIAL);
				config.addCustomPlatform(mWXPlatform);

				CustomPlatform mWXCircle = new CustomPlatform("朋友圈",
						R.drawable.wxcircel);
				mWXCircle.clickListener = new SocializeListeners.OnCustomPlatformClickListener() {
					@Override
					public void onClick(CustomPlatform customPlatform,
							String shareContent, UMediaObject shareImage) {
						if (!api.isWXAppInstalled()) {
							Toast.makeText(mContent, "你还没有安装微信", Toast.LENGTH_SHORT).show();
						} else if (!api.isWXAppSupportAPI()) {
							Toast.makeText(mContent, "你安装的微信版本不支持当前API",
									Toast.LENGTH_SHORT).show();
						} else {
							// true selects the Moments scene.
							sendByWX(api, Content.meishi_id, titleName, shareContent,
									shareImage, true);
						}
					}
				};
				config.addCustomPlatform(mWXCircle);

				// The config holding both custom entries is applied before the panel opens.
				umService.setConfig(config);
				controller.openShare(mContent, false);

			} else {
				// With no network, the user only gets this toast.
				Toast.makeText(mContent,
						"您的网络似乎不太通畅,\n" + "请检查您的网络连接.",
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
