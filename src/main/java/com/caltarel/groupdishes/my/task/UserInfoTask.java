/*
 * Fetches the user's favourite, comment and photo counts and, on success, fills the My screen's
 * counters, avatar and name label. The constructor also sets the image storage name and configures
 * the process-wide ImageLoader instance. start stores the three counts in fields that end reads.
 * For the avatar and name, end uses the userhead and username already saved in the helper, not
 * values from this response.
 */
package com.caltarel.groupdishes.my.task;

import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.my.My;
import com.caltarel.groupdishes.my.listener.UIAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.dom4j.Element;

public class UserInfoTask extends Task {
	private My my;
	String fav, comment, photo;
	
	public UserInfoTask(My mMy) {
		super(mMy.getActivity());
		this.my = mMy;
		
		// This is a static field, so the change applies to every later StorageUtils user, not only
		// this task.
		StorageUtils.childImgName = "head";
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mMy.getActivity())
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging()
				.build();
		// Applied to the process-wide ImageLoader instance, and run each time this task is
		// constructed.
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
	}
	
	@Override
	public void progressbarShow() {
		
	}

	@Override
	public void end(String params) {
		Log.i("Task", "params="+params);
		// Nothing is updated unless params equals SUCCESS.
		if (params.equals(SUCCESS)) {
			my.myColCount.setText(fav);
			my.myComCount.setText(comment);
			my.myWorkCount.setText(photo);
			String uri = helper.getValue("userhead");
			my.imageLoader.displayImage(uri, my.head, my.options, new UIAnimateFirstDisplayListener(my), new ProgressBar(my.getActivity()), true);
			
			String name = helper.getValue("username");
			my.name.setText(name);
			
			// Same width rule as after a profile edit: w plus fontw per character of the stored
			// name.
			RelativeLayout.LayoutParams lParams2 =  new RelativeLayout.LayoutParams(my.w + my.fontw * name.length(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			my.avatarBg.setLayoutParams(lParams2);
		}
	}
	
	@Override
	public void start(Element root) {
		if (root != null) {
			// A missing element leaves the matching field null, not empty.
			fav = null != root.element("fav") ? root.elementText("fav") : null;
			comment = null != root.element("comment") ? root.elementText("comment") : null;
			photo = null != root.element("photo") ? root.elementText("photo") : null;
		}
	}

	@Override
	public String getURL() {
		// Unlike the other user_info requests in this package, ut is count and format=xml is
		// added.
		String url = MyUtils.setUrlParam("http://api.recipe-service.example/com_recipe/user_info.php", "ut", "count");
		url = MyUtils.setUrlParam(url, "format", "xml");
		return MyUtils.setUrlParam(url, "source", "android_cr");
	}
	
}
