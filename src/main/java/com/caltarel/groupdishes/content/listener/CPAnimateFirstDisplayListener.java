/*
 * Drives a progress bar and sizes the image view for each picture loaded on the ContentPic page.
 * Progress callbacks show the bar at 0 and update its value, while failure, cancellation and
 * completion hide it. On completion the view's height is scaled from the page width, and a 500 ms
 * fade-in plays only the first time a URI is shown, tracked in a static list shared by all
 * instances.
 */
package com.caltarel.groupdishes.content.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.content.ContentPic;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片下载监听
 */
public class CPAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * TAG
	 */
	private static final String TAG = "Listener";

	/**
	 * Content
	 */
	private ContentPic mContent;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public CPAnimateFirstDisplayListener(ContentPic activity) {
		this.mContent = activity;
	}

	/**
	 * 已显示过的图片地址，用于只在首次显示时播放渐显动画
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingStarted(String imageUri, View view, int process, ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process, pb);
		// The bar is made visible only at process 0; later calls just move its value.
		if (process == 0)
			pb.setVisibility(View.VISIBLE);
		Log.i(TAG, "process" + process);
		pb.setProgress(process);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason, ProgressBar pb) {
		super.onLoadingFailed(imageUri, view, failReason, pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view, ProgressBar pb) {
		super.onLoadingCancelled(imageUri, view, pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, ProgressBar pb) {
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			int bitWidth = loadedImage.getWidth();
			int bitHeight = loadedImage.getHeight();
			// Height follows the ratio of page width to bitmap width: a page width of 1080 and a
			// 540 × 300 bitmap give a proportion of 2.0 and a height of 600. The width instead
			// subtracts six times the px2dip result for 10 from the page width.
			float proportion = mContent.getwidth() / (float) bitWidth;
			int currHeight = (int) (bitHeight * proportion);
			if (imageView != null) {
				imageView.getLayoutParams().width = mContent.getwidth() - mContent.px2dip(mContent, 10.0F) * 6;
				imageView.getLayoutParams().height = currHeight;
			}
			// The static list lasts across pages and grows by one entry per distinct URI, so
			// showing an image again skips the fade.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
