// Stand-in for the modified Universal Image Loader's SimpleImageLoadingListener: no-op callbacks.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

public class SimpleImageLoadingListener implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view, int process, ProgressBar pb) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason, ProgressBar pb) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, ProgressBar pb) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view, ProgressBar pb) {
	}
}
