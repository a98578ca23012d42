/*
 * Image-loading callbacks for the comment list that show a ProgressBar while an image loads and
 * fade the image in the first time its URI completes. The bar appears on the zero-progress call,
 * follows each later progress value, and is hidden on failure, cancellation or completion.
 */
package com.caltarel.groupdishes.my.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.my.MyComment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MCAnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private MyComment mComment;
	private static final String TAG = "Listener";
	
	public MCAnimateFirstDisplayListener(MyComment comment) {
		this.mComment = comment;
	}
	
	/**
	 * Static and synchronized, so every instance of this class and every loader thread shares one
	 * record of URIs that have already faded in.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	
	
	@Override
	public void onLoadingStarted(String imageUri, View view, int process, ProgressBar bar) {
		super.onLoadingStarted(imageUri, view, process, bar);
		
		// Only the first callback, at progress 0, makes the bar visible; later calls just move its
		// value.
		if (process == 0) {
			bar.setVisibility(View.VISIBLE);
		}
		
		Log.i(TAG, "process" + process);
		
		bar.setProgress(process);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason, ProgressBar bar) {
		super.onLoadingFailed(imageUri, view, failReason, bar);
		
		bar.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view, ProgressBar bar) {
		super.onLoadingCancelled(imageUri, view, bar);
		
		bar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, ProgressBar bar) {
		bar.setProgress(100);
		bar.setVisibility(View.GONE);
		if (loadedImage != null) {
			// The cast assumes the loader was given an ImageView; any other view type throws a
			// ClassCastException here.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}
