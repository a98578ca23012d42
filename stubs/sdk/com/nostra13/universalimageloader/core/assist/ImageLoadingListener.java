// Stand-in for the modified Universal Image Loader's ImageLoadingListener (ProgressBar variants).
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

/**
 * All calls come on the UI thread: onLoadingStarted with progress 0 first, then with 1..100 while
 * downloading, then exactly one of complete, failed or cancelled.
 */
public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view, int process, ProgressBar pb);

	void onLoadingFailed(String imageUri, View view, FailReason failReason, ProgressBar pb);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, ProgressBar pb);

	void onLoadingCancelled(String imageUri, View view, ProgressBar pb);
}
