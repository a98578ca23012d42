/*
 * Image-loading callbacks for RecentlyViewed rows that drive a per-row progress bar. The bar is
 * made visible at progress 0, updated on each progress call, and hidden on failure, cancellation
 * or completion. A shared static list of URIs already shown lets each image fade in only the first
 * time its URI is displayed.
 */
package com.caltarel.groupdishes.collect.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RVAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * The list is static and synchronized, so all instances share it and it outlives any one
	 * RecentlyViewed screen.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private static final String TAG = "Listener";
	private RecentlyViewed mViewed;
	public RVAnimateFirstDisplayListener(RecentlyViewed context){
		mViewed = context;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view, int process,
			ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process, pb);
		// The bar is made visible only at progress 0, so later progress calls rely on it already
		// being shown.
		if(process == 0){
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process" + process);
		pb.setProgress(process);
	}
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason,ProgressBar pb) {
    	super.onLoadingFailed(imageUri, view, failReason,pb);
    	pb.setVisibility(View.GONE);
    }
    
	@Override
	public void onLoadingCancelled(String imageUri, View view,
			ProgressBar pb) {
		super.onLoadingCancelled(imageUri, view, pb);
		pb.setVisibility(View.GONE);
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage,ProgressBar pb) {
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			// The cast requires the loaded view to be an ImageView.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// The 500 ms fade runs once per URI, so another row showing the same image, or the
				// same row after scrolling back, shows it without animation.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
