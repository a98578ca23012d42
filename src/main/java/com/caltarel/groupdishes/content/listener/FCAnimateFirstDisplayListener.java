/*
 * Image-loading callback that drives a ProgressBar during a download and, once the bitmap arrives,
 * resizes the ImageView to fit FooderContent's width and fades the image in. The bar is shown when
 * loading starts at 0, updated with each reported value and hidden on failure, cancel or
 * completion. The flag passed at construction picks the sizing rule, and a static list shared by
 * every instance limits the fade to a URI's first completed load.
 */
package com.caltarel.groupdishes.content.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.content.FooderContent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FCAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final String TAG="Listener";
	/**
	 * Shared across all instances and threads; in this file URIs are only added, so the list grows
	 * with each distinct image loaded.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	private FooderContent mContent;
	
	/**
	 * 1 fits the full width; 2 subtracts marginLeft and a px2dip value of 10; any other value
	 * leaves the size alone but still fades.
	 */
	private int flag=1;
	
	public FCAnimateFirstDisplayListener(FooderContent mContent,int flag) {
		this.mContent = mContent;
		this.flag=flag;

	}

	@Override	
	public void onLoadingStarted(String imageUri, View view, int process ,ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process,pb);
		if(process==0) pb.setVisibility(View.VISIBLE);
		Log.i(TAG, "process" + process);
		pb.setProgress(process);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason ,ProgressBar pb) {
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
			int bitWidth=loadedImage.getWidth();
			int bitHeight=loadedImage.getHeight();
			// Scale factor from bitmap to target width: a 360x240 bitmap on a width of 720 gives
			// num 2.0 and curHeight 480.
			float num=((float)(mContent.getwidth()))/bitWidth;
			int curHeight=(int)(bitHeight*num);
			
			if(1==flag){
				imageView.getLayoutParams().width=mContent.getwidth();
				imageView.getLayoutParams().height=curHeight;
			}else if(2==flag){
				if(imageView!=null&&imageView.getLayoutParams()!=null){
					imageView.getLayoutParams().width=mContent.getwidth()-mContent.marginLeft-mContent.px2dip(mContent, 10.0F);
					imageView.getLayoutParams().height=(int)(bitHeight*((float)imageView.getLayoutParams().width/bitWidth));
				}	
			}
			
			
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
			
		}

	}

}
