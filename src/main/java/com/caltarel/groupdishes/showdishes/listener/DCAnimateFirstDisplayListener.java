/*
 * Tracks an image load on the DishesContent screen by showing a ProgressBar while it runs and
 * hiding it when the load fails, is cancelled or completes. When type is 1, a finished image's
 * ImageView is resized to mContent.getwidth() minus a margin, keeping the bitmap's aspect ratio.
 * The progress bar is resized to the same width. Each URI fades in only the first time it is
 * shown, as recorded in a static list shared by all instances.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caltarel.groupdishes.showdishes.DishesContent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DCAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final String TAG = "Listener";
	private DishesContent mContent;
	private int type = 0;
	int width = 0;
	int margin = 0;
    /**
     * Static and synchronized, so every instance and loader thread shares one record of shown
     * URIs; it gains one entry per new URI.
     */
    public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    public DCAnimateFirstDisplayListener(DishesContent ctx,int flag){
    	mContent = ctx;
    	type = flag;
    	width = mContent.px2dip(mContent,245);
    	// 55dp in pixels, subtracted from mContent.getwidth() to get the image width.
    	margin = mContent.dip2px(mContent, 55);
    }
	@Override
	public void onLoadingStarted(String imageUri, View view, int process,
			ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process, pb);
		// A progress of 0 marks the start of a load and makes the bar visible; later calls only
		// update its value.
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
			ImageView imageView = (ImageView) view;
			int bitWidth = loadedImage.getWidth();
			int bitHeight = loadedImage.getHeight();
			// Example: if getwidth() gives 1080 and margin is 165, then w is 915; a 610×400 bitmap
			// gives num 1.5 and currHeight 600.
			int w = mContent.getwidth() - margin;
			float num = (float) w / bitWidth;
			int currHeight = (int) (bitHeight * num);
			if(imageView!=null && 1 == type){
				
				// The bar matches the image width and is 5dp tall.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,mContent.dip2px(mContent, 5)); 
				pb.setLayoutParams(lp);
				imageView.getLayoutParams().width = w;
			
				imageView.getLayoutParams().height = currHeight;
			}
			
			// contains scans the linked list, so the check grows linear in the number of shown
			// URIs.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}
