/*
 * Drives each row's ProgressBar from image-load callbacks and fades an icon in only the first time
 * its URI finishes loading. displayedImages is a static synchronized list shared by every instance
 * and cleared by the activity on back press. A URI already in the list is shown without animation
 * on later loads.
 */
package com.caltarel.groupdishes.software.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SWRAnimateFirstDisplayListener extends SimpleImageLoadingListener {
	public static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	private SoftWareRecommend mRecommend;
	private static final String TAG = "Listener";

	public SWRAnimateFirstDisplayListener(SoftWareRecommend mRecommend) {
		this.mRecommend = mRecommend;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view, int process,
			ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process, pb);
		// A progress value of 0 marks the start of a load, and only then is the bar made visible;
		// later calls just move it.
		if (process == 0) {
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process" + process);
		pb.setProgress(process);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason, ProgressBar pb) {
		super.onLoadingFailed(imageUri, view, failReason, pb);
		// Failure and cancellation hide the bar so that no stale progress stays in the row.
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view, ProgressBar pb) {
		super.onLoadingCancelled(imageUri, view, pb);
		pb.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage, ProgressBar pb) {
		// Forces the bar to 100 before hiding it, whatever the last reported progress was.
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// Looks up the URI in a linked list, so the check is linear in the number of distinct
			// images shown so far.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// The fade lasts 500 ms.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
	
	
}
