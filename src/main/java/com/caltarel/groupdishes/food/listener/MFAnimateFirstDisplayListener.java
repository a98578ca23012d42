/*
 * Image-loading callback for MyFood's grid. The constructor works out a cell size once, and each
 * completed image view is resized to a square of that size. A ProgressBar is updated through a
 * Handler while the image loads and hidden when the load ends. A URI's first completed load fades
 * in over 500 ms; later loads do not.
 */
package com.caltarel.groupdishes.food.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.food.MyFood;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MFAnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final String TAG = "Listener";
	private MyFood mFood;
	/**
	 * space and width are computed once in the constructor, so a later change in getwidth is not
	 * picked up.
	 */
	int space = 0;
	int width = 0;

	public MFAnimateFirstDisplayListener(MyFood food) {
		this.mFood = food;
		
		// The 10f conversion result is used as the gap between cells.
		space = mFood.px2dip(mFood.getActivity(), 10f);
		// Three columns with four gaps: if getwidth is 1080 and space is 30, width is (1080 - 120)
		// / 3 = 320.
		width = (mFood.getwidth()-4*space)/3;
		
	}

	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Runs on the constructing thread's Looper and applies posted progress values to the bar.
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
		// The bar becomes visible only at progress 0.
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
		pb.setProgress(100);
		pb.setVisibility(View.GONE);
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			
			if (imageView != null) {
				// The layout params object is changed in place, making the cell a square width
				// pixels on each side.
				imageView.getLayoutParams().width = width;
				imageView.getLayoutParams().height = width;
			}
			
			// Checked after resizing, so a repeated URI still gets the square size but no fade.
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
