/*
 * Image-loading callback for the FoodList screen that shows a ProgressBar from the first progress
 * report and updates it through a Handler. The bar is hidden when a load fails, is cancelled or
 * completes. A completed image fades in for 500 ms only the first time its URI appears in this
 * class's shared static list.
 */
package com.caltarel.groupdishes.food.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.food.FoodList;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FLAnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final String TAG = "Listener";
	private FoodList mList;
	
	public FLAnimateFirstDisplayListener(FoodList list) {
		this.mList = list;
	}

	/**
	 * One list per class, shared by every FoodList row and thread; entries accumulate for each
	 * distinct URI that completes with a bitmap.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * handleMessage runs on the Looper of the thread that built this listener, so the progress is
	 * set there.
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
		// Visibility is switched on only at progress 0, when a load begins.
		if (process == 0) {
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process"+process);
		// Packs the bar and the progress value into one message for the handler.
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
		// Completion always ends with a full, hidden bar, even when loadedImage is null.
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// If the URI is already in the list, the fade is skipped, so scrolling back to an
			// image does not animate it again.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
