/*
 * Image-loading callback for FooderContentYyxx that shows a ProgressBar while an image downloads
 * and hides it on failure, cancel or completion. On success it sizes the ImageView to the
 * activity's full width, with the height scaled to keep the aspect ratio, then fades the image in
 * the first time its URI completes.
 */
package com.caltarel.groupdishes.content.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.content.FooderContentYyxx;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FCYAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final String TAG="Listener";
	/**
	 * A separate list from FCAnimateFirstDisplayListener's, so a URI already faded in there fades
	 * again here.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	private FooderContentYyxx mContent;
	
	public FCYAnimateFirstDisplayListener(FooderContentYyxx mContent) {
		this.mContent = mContent;
	}

	@Override	
	public void onLoadingStarted(String imageUri, View view, int process ,ProgressBar pb) {
		super.onLoadingStarted(imageUri, view, process,pb);
		// The bar is made visible only when the reported progress is 0; later calls just update
		// its value.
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
			float num=((float)(mContent.getwidth()))/bitWidth;
			// E.g. a 400x300 bitmap on a width of 800 gives num 2.0 and a height of 600.
			int curHeight=(int)(bitHeight*num);
	
			imageView.getLayoutParams().width=mContent.getwidth();
			imageView.getLayoutParams().height=curHeight;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
			
		}

	}

}
