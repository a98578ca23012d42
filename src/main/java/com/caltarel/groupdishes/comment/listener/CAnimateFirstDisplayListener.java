/*
 * Image-loading callbacks for CommentText: they show a progress bar as loading starts, update it
 * with each progress value and hide it when loading fails, is cancelled or completes. A loaded
 * bitmap fades in only the first time its URI is seen, tracked in a static list shared by every
 * instance.
 */
package com.caltarel.groupdishes.comment.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.comment.CommentText;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so it lasts beyond any one screen until CommentText.onBackPressed clears it; wrapped
	 * in synchronizedList since the loader may call back from other threads. Lookup is linear in
	 * the number of stored URIs.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	private static final String TAG = "Listener";

	private CommentText mComment;

	public CAnimateFirstDisplayListener(CommentText comment) {
		this.mComment = comment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view,int process,ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process,pb);
		// Progress 0 marks the start of a load, so the bar is made visible only then; later calls
		// just move it.
		if(process==0){
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process"+process);
		pb.setProgress(process);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason,ProgressBar pb) {
		super.onLoadingFailed(imageUri, view, failReason,pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view,ProgressBar pb) {
		super.onLoadingCancelled(imageUri, view, pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage,ProgressBar pb) {
		// The bar is filled to 100 before it is hidden.
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		// With a null bitmap the bar is still hidden, but nothing animates and the URI is not
		// recorded.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			
			boolean firstDisplay = !displayedImages.contains(imageUri);
			//第一次显示此图片
			if (firstDisplay) {
				// Fades in over 500 ms; recording the URI means later loads of the same URI appear
				// at once.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
