/*
 * Extends the image loader's listener so that each image drives its own ProgressBar and the loaded
 * ImageView is sized against the Content screen width. A start event shows the bar at progress 0
 * and passes each progress value through mHandler, and a failure or cancellation hides the bar. On
 * completion the listener fills and hides the bar, resizes the view according to flag, and fades
 * the image in the first time any instance sees its URI.
 */
package com.caltarel.groupdishes.content.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.content.Content;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CAnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final String TAG = "Listener";
	/**
	 * The list is static and synchronized, so all listener instances share one record of URIs that
	 * have already faded in; this class only ever adds to it.
	 */
	public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * A flag of 1 sizes the view to the full width, and 2 sizes it to the width minus marginLeft
	 * and a px2dip(10f) gap; any other value leaves the view's size alone.
	 */
	private int flag = 0;
	private Content mContent;
	public CAnimateFirstDisplayListener(Content mContent,int flag) {
		this.mContent = mContent;
		this.flag = flag;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view,int process,ProgressBar pb) {
		super.onLoadingStarted(imageUri, view,process,pb);
		if(process==0){
			pb.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "process" + process);
		// msg.obj carries the bar itself, so a single handler can update whichever bar sent the
		// message.
		Message msg = new Message();
		msg.obj = pb;
		msg.what = process;
		mHandler.sendMessage(msg);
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
	
	// Progress updates are applied on the handler's thread; msg.what carries the progress value
	Handler mHandler = new Handler() {
		 @Override
    	public void handleMessage(Message msg) {
    		ProgressBar pb = (ProgressBar) msg.obj;
			pb.setProgress(msg.what);
		 }
	};

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage,ProgressBar pb) {
        pb.setProgress(100);
        pb.setVisibility(View.GONE);
        if(loadedImage != null){
			ImageView imageView = (ImageView)view;
			int bitWidth = loadedImage.getWidth();
			int bitHeight = loadedImage.getHeight();

				// Example: a width of 720 and a 360x240 bitmap give num 2.0 and currHeight 480, so
				// flag 1 sets the view to 720x480.
				float num = (float)mContent.getwidth() / (float)bitWidth;
				int currHeight = (int)((float)bitHeight * num);
				if(imageView != null){
					if(1 == flag){
					imageView.getLayoutParams().width = mContent.getwidth();
					imageView.getLayoutParams().height = currHeight;
					}else if( 2 == flag){
						// Example: width 720, marginLeft 20 and a px2dip result of 5 give w 695
						// and num1 of about 1.931, so the height is (int)(240 x 1.931) = 463.
						int w = mContent.getwidth() - mContent.marginLeft - mContent.px2dip(mContent, 10f);
						float num1 = (float)w / (float)bitWidth;
						int currHeight1 = (int)((float)bitHeight * num1);
						Log.i(TAG, "imageView.getLayoutParams" + imageView.getLayoutParams() + "mContent" + mContent);
						imageView.getLayoutParams().width = w;
						imageView.getLayoutParams().height = currHeight1;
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
