/*
 * Image-loading callback for the FoodGroup screen. It shows a ProgressBar when a load starts,
 * posts each progress value to it through a Handler and hides it on failure, cancel or completion.
 * Each image is faded in over 500 ms only the first time its URI completes.
 */
package com.caltarel.groupdishes.food.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.food.FoodGroup;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FGAnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final String TAG = "Listener";
	private FoodGroup mGroup;
	
	public FGAnimateFirstDisplayListener(FoodGroup group) {
		this.mGroup = group;
	}

	/**
	 * This class's static list, separate from the lists in the other listener classes, so a URI
	 * faded in on another screen still fades in here once.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Created on the constructing thread's Looper; the bar updates posted from onLoadingStarted
	 * run there.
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
		// Only the 0 report makes the bar visible; higher values only set its progress.
		if (process == 0) {
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process"+process);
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
		// Filled to 100 and then hidden, whether or not a bitmap arrived.
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// A URI seen before skips the fade; for example, a row rebound to an image it already
			// showed displays it at once.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
