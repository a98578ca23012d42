/*
 * Tracks an image load for ShowDishes rows by showing a ProgressBar while it runs and hiding it
 * when the load fails, is cancelled or completes. When flag is 1, a finished image is resized to
 * 150dp wide with its height scaled to keep the bitmap's aspect ratio. Each URI fades in only on
 * first display, as recorded in a static list. That list is shared by all instances and is
 * separate from DCAnimateFirstDisplayListener's list.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SDAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final String TAG = "Listener";
	private ShowDishes mDishes;
	private int flag;
    /**
     * Shared by every instance and thread, so an image fades in once per process even if many rows
     * show it.
     */
    public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    public SDAnimateFirstDisplayListener(ShowDishes ctx,int flag){
    	mDishes = ctx;
    	this.flag = flag;
    }
	@Override
	public void onLoadingStarted(String imageUri, View view, int process,
			ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process, pb);
		// Progress 0 marks the start of a load and makes the bar visible; later calls just update
		// the value.
		if (process == 0) {
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process" + process);
		pb.setProgress(process);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason,
			ProgressBar pb) {
		super.onLoadingFailed(imageUri, view, failReason, pb);
		pb.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view, ProgressBar pb) {
		super.onLoadingCancelled(imageUri, view, pb);
		pb.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage,
			ProgressBar pb) {
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			// The view must be an ImageView, or the cast throws ClassCastException.
			ImageView imageView = (ImageView) view;
			if(1 == flag){
				int width = mDishes.dip2px(mDishes,150);
				int bitWidth = loadedImage.getWidth();
				int bitHeight = loadedImage.getHeight();
				// Example: if 150dp is 300px, a 600×800 bitmap gives num 0.5 and currHeight 400.
				float num = (float) width / bitWidth;
				int currHeight = (int) (bitHeight * num);
				if(imageView!=null){
					imageView.getLayoutParams().width = width;
					imageView.getLayoutParams().height = currHeight;
				}			
			}
			// The fade runs only when the URI is missing from the list, and the URI is then added.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}
