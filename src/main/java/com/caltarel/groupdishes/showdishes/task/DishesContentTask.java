/*
 * Loads a single dish entry, keyed by the screen's cmid, and shows it in the header views of the
 * DishesContent screen. start copies the fields of the response root straight into the screen's
 * mDishes entity. end reads them back from there: it starts Universal Image Loader requests for
 * the poster's avatar and the dish photo, then sets the name, description, source and time text.
 * progressbarShow shows the list_pb progress bar and progressEnd hides it again.
 */
package com.caltarel.groupdishes.showdishes.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.listener.DCAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.dom4j.Element;

public class DishesContentTask extends Task{

	private DishesContent mContent;
	/**
	 * The library's process-wide singleton, not a loader made for this task.
	 */
	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Rebuilt in end before each image, so the avatar and the photo get different placeholders.
	 */
	private DisplayImageOptions options;
	public DishesContentTask(DishesContent mContent) {
		super(mContent);
		this.mContent=mContent;
	}

	@Override
	public void start(Element root) {
 		// Unlike the list tasks, fields are read from the root element itself rather than from
 		// child result elements, and absent elements give empty strings.
 		Element e_result=root;
 		String id,descr,photo,createTime,createSource,userName,userPhoto;
 		id=e_result.element("id")!=null?e_result.elementText("id"):"";
		mContent.mDishes.setId(id);
		descr=e_result.element("descr")!=null?e_result.elementText("descr"):"";
		mContent.mDishes.setDescr(descr);
		photo=e_result.element("photo")!=null?e_result.elementText("photo"):"";
		mContent.mDishes.setPhoto(photo);
		userName=e_result.element("user_name")!=null?e_result.elementText("user_name"):"";
		mContent.mDishes.setUserName(userName);
		userPhoto=e_result.element("user_photo")!=null?e_result.elementText("user_photo"):"";
		mContent.mDishes.setUserPhoto(userPhoto);
		createTime=e_result.element("create_time")!=null?e_result.elementText("create_time"):"";
		mContent.mDishes.setCreateTime(createTime);
		createSource=e_result.element("create_source")!=null?e_result.elementText("create_source"):"";
		mContent.mDishes.setCreateSource(createSource);
	}

	@Override
	public String getURL() {
		String url=MyUtils.setUrlParam("http://api.meishi.cc/com_recipe/news_cook_one.php", "source", "android_cr");
		url=MyUtils.setUrlParam(url, "cmid",mContent.cmid);
		return url;
	}

	@Override
	public void progressbarShow() {
		mContent.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
	}

	protected void progressEnd() {
		super.progressEnd();
		mContent.findViewById(R.id.list_pb).setVisibility(View.GONE);
	}

	@Override
	public void end(String result) {
		//加载头像
		String picUrl=mContent.mDishes.getUserPhoto();
		// The avatar is requested only when a URL exists; otherwise the head view keeps whatever
		// it already shows.
		if(picUrl!=null&&!"".equals(picUrl)){
			// The avatar drawable serves both as the loading stub and as the image for an empty
			// URI. RoundedBitmapDisplayer(5) rounds the corners by 5 pixels, and results are
			// cached in memory and on disk.
			options=new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
					.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory().cacheOnDisc().build();
			// A new ProgressBar is built for this call rather than taken from the layout, and the
			// final flag is false here but true for the photo.
			imageLoader.displayImage(picUrl, mContent.head, options, new DCAnimateFirstDisplayListener(mContent,0),new ProgressBar(mContent),false);
		}
	
		//加载照片
		picUrl=mContent.mDishes.getPhoto();
		int left=mContent.px2dip(mContent, 55);
		int top=mContent.px2dip(mContent, 5);
	
		// content_nopic serves both as the loading stub and as the empty-URI image for the dish
		// photo.
		options=new DisplayImageOptions.Builder().showStubImage(R.drawable.content_nopic).showImageForEmptyUri(R.drawable.content_nopic)
				.cacheInMemory().cacheOnDisc().build();
		if(picUrl!=null&&!"".equals(picUrl)){
			// The photo load uses the screen's own picPb progress bar, unlike the avatar.
			imageLoader.displayImage(picUrl, mContent.pic,options, new DCAnimateFirstDisplayListener(mContent,1),mContent.picPb,true);
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(left, top, 0, 0);
		}
		// The text is set right after the image requests are issued, without waiting for them, so
		// it may appear before the pictures.
		mContent.name.setText(mContent.mDishes.getUserName());
		mContent.content.setText(mContent.mDishes.getDescr());
		mContent.from.setText(mContent.mDishes.getCreateSource());
		mContent.day.setText(mContent.mDishes.getCreateTime());
	}

}
