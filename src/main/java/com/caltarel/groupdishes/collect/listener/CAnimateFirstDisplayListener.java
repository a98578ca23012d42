/*
 * Image-loading callbacks for Collect rows that drive a per-row progress bar and fade in each
 * image the first time its URI is shown. The bar is made visible at progress zero, updated on each
 * progress report, and hidden on failure, on cancel or on completion. The record of URIs already
 * shown is a static synchronized list, so every instance shares it for the life of the process.
 */
package com.caltarel.groupdishes.collect.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.collect.Collect;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Gains one entry per distinct URI displayed; contains() walks the linked list, so each lookup
	 * is a linear scan.
	 */
	public static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private static final String TAG = "Listener";
    private Collect mCollect;
    public CAnimateFirstDisplayListener(Collect mCollect){
    	this.mCollect=mCollect;
    }
	@Override
	public void onLoadingStarted(String imageUri, View view, int process,ProgressBar pb) {
		super.onLoadingStarted(imageUri, view,process,pb);
		// Only a zero progress value makes the bar visible; later values just move it.
		if(0==process){
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG,"process"+process);
		pb.setProgress(process);
	}

		@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason, ProgressBar pb) {
		super.onLoadingFailed(imageUri, view, failReason,pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view,ProgressBar pb) {
		super.onLoadingCancelled(imageUri, view,pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage,ProgressBar pb) {
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		// A null bitmap gets no animation, and the bar has already been hidden above.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// Example: the first completion for a URI fades in over 500 ms and records it; a later
			// completion of the same URI shows without animation.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}
