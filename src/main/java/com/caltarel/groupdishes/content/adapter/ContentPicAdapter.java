/*
 * Supplies the pages of a ViewPager of dish pictures. Each page is inflated from content_pic_item
 * and shows an "n/total" counter, a numbered caption from the Image at that position, and one
 * ImageView for each non-empty picture URL. Pictures load asynchronously through the shared
 * ImageLoader, using the display options built in the constructor. Pages are built in
 * instantiateItem and torn down in destroyItem, which drops their bitmaps before removing them,
 * and the page View itself is the key object the pager hands back.
 */
package com.caltarel.groupdishes.content.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.ContentPic;
import com.caltarel.groupdishes.content.entity.Image;
import com.caltarel.groupdishes.content.listener.CPAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class ContentPicAdapter extends PagerAdapter{
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 加载图片
	private List<Image> list = null;
	private ContentPic mPic;
	private DisplayImageOptions options;

	public ContentPicAdapter(ContentPic mPic, List<Image> list) {
		this.mPic = mPic;
		this.list = list;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.content_nopic)
		.showImageForEmptyUri(R.drawable.content_nopic)
		.showImageOnFail(R.drawable.content_nopic)
		.cacheInMemory()
		.cacheOnDisc().build();
		// Sets a static field on StorageUtils, so the value applies to every user of the loader;
		// the other adapters here assign the same "imgs".
		StorageUtils.childImgName = "imgs";
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		LinearLayout imgLayout = (LinearLayout) ((View)object).findViewById(R.id.img);
		// Every child is an ImageView, because instantiateItem adds nothing else to this layout;
		// clearing each bitmap lets the image memory be released before the page leaves the pager.
		for(int i=0; i<imgLayout.getChildCount(); i++){
			((ImageView)imgLayout.getChildAt(i)).setImageBitmap(null);
		}
		System.gc();
		((ViewPager) container).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = LayoutInflater.from(mPic).inflate(R.layout.content_pic_item, null);
		TextView desc = (TextView) view.findViewById(R.id.desc);
		LinearLayout imgLayout = (LinearLayout) view.findViewById(R.id.img);
		TextView title = (TextView) view.findViewById(R.id.title);
		
		// Writes the position back to the activity; the pager can build neighbouring pages ahead
		// of time, so this holds the last page built.
		mPic.currNum = position;
		// The counter is one-based: position 0 with allNum 5 reads "1/5".
		title.setText((position+1) + "/" + mPic.allNum);
		desc.setText((position +1) + "." + list.get(position).getTitle());
		List<String> images = list.get(position).getImages();
		imgLayout.removeAllViews();
		
		for(int i=0; i<images.size(); i++){
			ImageView img = new ImageView(mPic);
			img.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			String url = images.get(i);
			// Only the part after the last slash is kept, and only to test it for emptiness:
			// "x/y.jpg" gives "y.jpg" and is loaded, while null, "" or a value ending in "/" gives
			// "" and adds no view. The full URL is what gets loaded.
			url = (url != null && !"".equals(url)) ? url.substring(url.lastIndexOf("/")+1) : "";
			if(!"".equals(url)){
				if(options==null){
					options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.content_nopic)
					.showImageForEmptyUri(R.drawable.content_nopic)
					.showImageOnFail(R.drawable.content_nopic)
					.cacheInMemory()
					.cacheOnDisc()
					.build();
				}
				// A new ProgressBar is created for each picture and is not added to any layout.
				imageLoader.displayImage(images.get(i), img, options, new CPAnimateFirstDisplayListener(mPic), new ProgressBar(mPic), false);
				imgLayout.addView(img);
			}
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}
	
	class ViewHolder {
		TextView desc;
		LinearLayout imgLayout;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
