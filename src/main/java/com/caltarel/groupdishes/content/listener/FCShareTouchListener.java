/*
 * Share button handler for the ingredient shown in FooderContent. The constructor registers a
 * WeChat API client and hands it the activity's intent. Each click then reads the ingredient's
 * title, share text and image, loads the image file from the local image cache and sets these on a
 * Umeng social service. The share panel lists Sina, Tencent, Renren and mail plus two custom
 * WeChat entries, whose callbacks call sendByWX to post a webpage link to a chat or to the
 * timeline.
 */
package com.caltarel.groupdishes.content.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.FooderContent;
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
 * 分享
 */
public class FCShareTouchListener implements View.OnClickListener {
	private static final String TAG="Listener";
	private FooderContent mContent;

	/**
	 * Created once per listener and used by both custom WeChat entries on every click.
	 */
	private IWXAPI api;
	/**
	 * Thumbnails are forced to 150x150 px, so a 600x400 image is squeezed, not cropped.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Set on each click and read later by the WeChat callbacks, which therefore send the title
	 * from the latest click.
	 */
	private String titleName;
	public FCShareTouchListener(FooderContent mContent){
		this.mContent=mContent;
		 api = WXAPIFactory.createWXAPI(mContent, "YOUR_WX_APP_ID");
		 api.registerApp("YOUR_WX_APP_ID");
		 api.handleIntent(mContent.getIntent(), new IWXAPIEventHandler() {
				
				@Override
				public void onResp(BaseResp resp) {
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					System.out.println(authResp.userName);
				}
				
				@Override
				public void onReq(BaseReq req) {
				}
			});
	}
	
	private String buildTransaction(final String type) {
		// The type prefix plus the current millisecond time, e.g. "img" at 1000 ms gives
		// "img1000"; a null type gives just "1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private boolean sendByWX(final IWXAPI api, final String id, final String titleName, 
			final String shareContent, final UMediaObject shareImage, final boolean toCircle) {
		
		WXWebpageObject webpage = new WXWebpageObject();
		String href="http://m.recipes.example/html5/news.php?id=";
		// The shared link is a fixed base with the ingredient id appended.
		webpage.webpageUrl=href+id;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = titleName;
		msg.description = shareContent;
		
		// A thumbnail is attached only for image media that yields bytes; otherwise the message
		// goes without one.
		if (shareImage != null && shareImage.getMediaType() == UMediaObject.MediaType.IMAGE) {
			byte[] b = shareImage.toByte();
			if (b != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 
						THUMB_SIZE, THUMB_SIZE, true);
				// The full-size bitmap is recycled once the thumbnail exists; only the thumbnail
				// is kept.
				bmp.recycle();
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			}
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction		= buildTransaction("img");
		req.message			= msg;
		// true posts to the timeline, false to a one-to-one chat session.
		req.scene			= (toCircle) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent,"MaterialPage", "Share");
		
		//分享标题
		titleName=mContent.shicai.getTitle();
		
		//分享内容
		String desc =mContent.shicai.getShareWord();
		
		String photo=mContent.shicai.getImg();
		// Only the part after the last slash is kept: "a/b/c.jpg" has its last slash at 3, so the
		// name is "c.jpg". A slash at 0 or no slash at all keeps the whole string, and an empty or
		// null photo leaves the name empty so the path ends in "/".
		String curPhoto = "";
		if(photo!=null && !"".equals(photo)){			
			int lastIndexOf = photo.lastIndexOf("/");
			if(photo.lastIndexOf("/")>0){
				lastIndexOf=photo.lastIndexOf("/")+1;
			}else{
				lastIndexOf=0;
			}
			curPhoto = photo.substring(lastIndexOf);
		}
		String filePhoto=Consts.DIR_CACHED_IMG+"/"+curPhoto;
		// If the cached file is missing or unreadable, the stack trace is printed and buff stays
		// null, which is still handed to UMImage.
		byte buff[]=null;
		try {
			File picFile = new File(filePhoto);
			FileInputStream fis = new FileInputStream(picFile);
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				outSteam.write(buffer, 0, len);
			}
			outSteam.close();
			fis.close();
			buff = outSteam.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The service is looked up by the ingredient title.
		final UMSocialService controller = UMServiceFactory.getUMSocialService(titleName, RequestType.SOCIAL);
		
		controller.setShareContent(desc);
		
		controller.setShareMedia(new UMImage(mContent, buff));
		
		SocializeConfig config = new SocializeConfig();
		config.setDefaultShareLocation(false);
		config.setPlatforms(
			      SHARE_MEDIA.SINA, 
			      SHARE_MEDIA.TENCENT, 
			      SHARE_MEDIA.RENREN
			    );
		config.setShareMail(true);
		//添加微信平台
		String des="\u5fae\u4fe1";
		final CustomPlatform mWXPlatform = new CustomPlatform(des, R.drawable.weixin_icon);
		// Both WeChat entries check that the app is installed and supports the API before sending.
		// Both link to the ingredient's id.
		mWXPlatform.clickListener = new SocializeListeners.OnCustomPlatformClickListener() {
			
			@Override
			public void onClick(CustomPlatform customPlatform, String shareContent,
					UMediaObject shareImage) {
				if(!api.isWXAppInstalled()){
					Toast.makeText(mContent, "\u4f60\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
				}else if(!api.isWXAppSupportAPI()){
					Toast.makeText(mContent, "\u4f60\u5b89\u88c5\u7684\u5fae\u4fe1\u7248\u672c\u4e0d\u652f\u6301\u5f53\u524dAPI", Toast.LENGTH_SHORT).show();
				}else{
					// Sends the content and image the panel passes to this callback, with toCircle
					// false.
					sendByWX(api, mContent.shicai.getId(), titleName, shareContent,
							shareImage, false);
				}
			}
		};
		
		config.addCustomPlatform(mWXPlatform);

		//添加微信朋友圈
        final CustomPlatform mWXCircle = new CustomPlatform("\u670b\u53cb\u5708", R.drawable.wxcircel);
        mWXCircle.clickListener = new SocializeListeners.OnCustomPlatformClickListener() {
			
			@Override
			public void onClick(CustomPlatform customPlatform, String shareContent,
					UMediaObject shareImage) {
				if(!api.isWXAppInstalled()){
					Toast.makeText(mContent, "\u4f60\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_SHORT).show();
				}else if(!api.isWXAppSupportAPI()){
					Toast.makeText(mContent, "\u4f60\u5b89\u88c5\u7684\u5fae\u4fe1\u7248\u672c\u4e0d\u652f\u6301\u5f53\u524dAPI", Toast.LENGTH_SHORT).show();
				}else{
					sendByWX(api, mContent.shicai.getId(), titleName, shareContent,
							shareImage, true);
				}
			}
		};
        
		config.addCustomPlatform(mWXCircle);
		// Fetched with the same title and request type as controller; the panel is then opened
		// through controller.
		final UMSocialService umService = UMServiceFactory.getUMSocialService(
				titleName, RequestType.SOCIAL);
		umService.setConfig(config);
			
		controller.openShare(mContent, false);
		
	}

}
