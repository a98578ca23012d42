/*
 * Opens a social share panel for the app when the bound view is tapped, with extra WeChat chat and
 * Moments targets. The constructor creates and registers the WeChat API object kept in api and
 * passes it the activity's intent. onTouch filters repeated taps with downTime and upTime. On
 * release it reads a cached image, builds the share text and a platform config, and opens the
 * panel. The two custom platforms call sendByWX, which wraps the text and a thumbnail in a webpage
 * message and sends it through api.
 */
package com.caltarel.groupdishes.other.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.util.Util;
import com.caltarel.groupdishes.other.Setting;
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
import java.io.FileNotFoundException;
import java.io.IOException;

public class SShareTouchListener implements View.OnTouchListener
{
	/**
	 * downTime is the press time that may trigger a share, or 0 when the next release must not
	 * share; upTime stays 0 until the first release.
	 */
	long downTime = 0;
	long upTime = 0;
	
	private Setting mSetting;
	
	public SShareTouchListener(Setting setting)
	{
		this.mSetting = setting;
		api = WXAPIFactory.createWXAPI(setting.getActivity(), "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(setting.getActivity().getIntent(), new IWXAPIEventHandler()
		{
			@Override
			public void onReq(BaseReq arg0)
			{
			}
			
			@Override
			public void onResp(BaseResp arg0)
			{
				SendAuth.Resp sendResp = (SendAuth.Resp) arg0;
				System.out.println(sendResp.userName);
			}
		});
	}
	
	private String buildTransaction(final String type)
	{
		// Yields the type followed by the current millisecond clock, such as "img" plus the
		// digits; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private IWXAPI api;
	private static final int THUMB_SIZE = 100;
	private boolean sendByWX(IWXAPI api, String id, String titleName, String shareContent,
			UMediaObject shareImage, boolean toCircle)
	{
		WXWebpageObject webpage = new WXWebpageObject();
		String url="http://app.example/app.php?to=cr";
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = titleName;
		msg.description = shareContent;
		if (shareImage != null && shareImage.getMediaType() == UMediaObject.MediaType.IMAGE)
		{
			byte[] b = shareImage.toByte();
			if (b != null)
			{
				Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
				// Scales to a fixed 100 by 100 square whatever the source aspect ratio; the
				// full-size bitmap is recycled right after, since only the thumbnail is kept.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// toCircle picks the Moments timeline, otherwise a single chat session.
		req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// Returns the result of sendReq; both click listeners ignore it.
		return api.sendReq(req);
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Example: a press at 1000 with upTime 0 sets downTime 1000, and the release at 1100
			// shares. A press at 1300 is within 500 ms of 1000, so downTime becomes 0 and that
			// release does nothing. A press at 2000 is more than 500 ms past 0 and arms sharing
			// again.
			long currTime = System.currentTimeMillis();
			if (upTime == 0)
			{
				downTime = System.currentTimeMillis();
			}
			else
			{
				if (currTime - downTime > 500)
				{
					downTime = System.currentTimeMillis();
				}
				else
				{
					downTime = 0;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Pointer-up and cancel count as a release too, so a cancelled gesture can also open
			// the panel.
			upTime = System.currentTimeMillis();
			if (downTime != 0)
			{
				MobclickAgent.onEvent(mSetting.getActivity(), "SettingPage", "ShareApp");
				// With no network the share is dropped and the event is still consumed.
				if (!mSetting.isNetWork(mSetting.getActivity()))
				{
					Toast.makeText(mSetting.getActivity(), "您的网络似乎不太通畅,\n请检查您的网络连接.", Toast.LENGTH_SHORT).show();
					return true;
				}
				File imgCache = new File(Consts.DIR_CACHED_IMG,"loading.png");
				FileInputStream inputStream = null;
				try
				{
					// If the cached loading image is missing the stream stays null, the read loop
					// is skipped and bmData ends up an empty array rather than null.
					inputStream = new FileInputStream( imgCache);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				ByteArrayOutputStream bout = null;
				try
				{
					byte[] buffer = new byte[1024];
					int len = 0;
					bout = new ByteArrayOutputStream();
					while (inputStream != null && ((len = inputStream.read(buffer)) != -1))
					{
						try {
							bout.write(buffer, 0, len);
						} catch (OutOfMemoryError e) {

							e.printStackTrace();
						}
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				byte[] bmData = bout.toByteArray();
				String desc = "你会遇到看着很多蔬菜和肉不知道做什么吃的时候吗？马上使用食材组菜，让菜谱蹦到你碗里来。"+"http://app.example/app.php?to=cr";
				final UMSocialService controller = UMServiceFactory.getUMSocialService("美食杰", RequestType.SOCIAL);
				controller.setShareContent(desc);
				if (bmData != null)
					controller.setShareMedia(new UMImage(mSetting.getActivity(), bmData));
				final SocializeConfig config = new SocializeConfig();
				config.setDefaultShareLocation(false);
				config.setShareMail(true);
				// The panel lists these three platforms plus mail, then the two custom WeChat
				// entries added below.
				config.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN);
				// 添加微信平台到config
				CustomPlatform mWXPlatform = new CustomPlatform("微信", R.drawable.weixin_icon);
				mWXPlatform.clickListener = new SocializeListeners.OnCustomPlatformClickListener()
				{
					@Override
					public void onClick(CustomPlatform platform, String shareContent, UMediaObject shareImage)
					{
						if (!api.isWXAppInstalled())
						{
							Toast.makeText(mSetting.getActivity(), "你还没有安装微信", Toast.LENGTH_SHORT).show();
						}
						else if (!api.isWXAppSupportAPI())
						{
							Toast.makeText(mSetting.getActivity(), "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// The panel's content and image are passed through unchanged; only the
							// target scene differs from the Moments listener.
							sendByWX(api,"", "美食杰",
									shareContent,
									shareImage, false);
						}
					}
				};
				
				// The config is attached through a second lookup with the same descriptor and
				// request type as controller, which is the object that opens the panel.
				UMSocialService umService = UMServiceFactory.getUMSocialService("美食杰", RequestType.SOCIAL);
				config.addCustomPlatform(mWXPlatform);
				//第二个朋友圈
				CustomPlatform mWXCircle = new CustomPlatform("朋友圈", R.drawable.wxcircel);
				mWXCircle.clickListener = new SocializeListeners.OnCustomPlatformClickListener()
				{
					
					@Override
					public void onClick(CustomPlatform platform, String shareContent, UMediaObject shareImage)
					{
						if (!api.isWXAppInstalled())
						{
							Toast.makeText(mSetting.getActivity(), "你还没有安装微信", Toast.LENGTH_SHORT).show();
						}
						else if (!api.isWXAppSupportAPI())
						{
							Toast.makeText(mSetting.getActivity(), "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
						}
						else
						{
							sendByWX(api,"", "美食杰",
									shareContent,
									shareImage, true);
						}
					}
				};
				config.addCustomPlatform(mWXCircle);
				umService.setConfig(config);
				controller.openShare(mSetting.getActivity(), false);
			}
			break;
		}
		// Every event is consumed, so the view's own onTouchEvent never runs for it.
		return true;
	}
}
