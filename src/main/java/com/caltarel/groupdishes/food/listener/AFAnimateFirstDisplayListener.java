/*
 * Image-loading callback for the AddFood screen that drives a ProgressBar through each load and
 * fades an image in only the first time its URI completes. Progress values pass through a Handler,
 * so the bar is updated on the thread that built the listener. The static displayedImages list is
 * shared by every instance of this class.
 */
package com.caltarel.groupdishes.food.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.food.AddFood;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AFAnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final String TAG = "Listener";
	private AddFood mFood;
	
	public AFAnimateFirstDisplayListener(AddFood food) {
		this.mFood = food;
	}

	/**
	 * Static and synchronized, so every instance and thread shares one record of URIs already
	 * faded in; nothing here removes entries.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Bound to the Looper of the thread that constructs the listener, which is where handleMessage
	 * runs.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ProgressBar pb = (ProgressBar)msg.obj;
			pb.setProgress(msg.what);
		}
	};

	@Override
	public void onLoadingStarted(String imageUri, View view,int process,ProgressBar pb) {
		super.onLoadingStarted(imageUri, view,process,pb);
		// The bar is made visible only on the first progress report (0); later reports just move
		// it.
		if (process == 0) {
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process"+process);
		// The bar travels in obj and the progress value in what, which is exactly what
		// handleMessage reads back.
		Message m = new Message();
		m.obj = pb;
		m.what = process;
		mHandler.sendMessage(m);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason,ProgressBar pb) {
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
		// The bar is filled to 100 and hidden even when loadedImage is null.
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// A second completion for the same URI finds it in the list and skips the 500 ms fade.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
