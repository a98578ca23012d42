/*
 * Image-loading callback for the all-groups screen that drives a per-image ProgressBar and fades
 * each image in the first time it is shown. Progress reports are posted as Messages to mHandler,
 * which applies them to the bar. Failure, cancellation and completion hide the bar. The static
 * displayedImages list is shared by every instance, so a given URI fades in only once per process.
 */
package com.caltarel.groupdishes.group.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.group.FoodGroupAll;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 加载图片的异步任务回调
 */
public class FGAAnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Shared by all instances of this class. Entries are only ever added here, so a URI that has
     * faded in once is not animated again.
     */
    public final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Bound to the Looper of the thread that constructs the listener. Each message carries the bar
     * in obj and the progress value in what.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ProgressBar pb = (ProgressBar) msg.obj;
            pb.setProgress(msg.what);
        }

    };


    private static final String TAG = "Listener";
    private FoodGroupAll mGroup;

    public FGAAnimateFirstDisplayListener(FoodGroupAll group) {
        mGroup = group;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, int process, ProgressBar pb) {
        super.onLoadingStarted(imageUri, view, process, pb);
        // The bar is made visible only when the reported value is 0. Later values just update its
        // progress through the handler.
        if (process == 0) {
            pb.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "process" + process);
        // Progress is routed through the handler, so setProgress runs on the handler's thread
        // rather than the caller's. For example, process 40 becomes msg.what 40 and then bar
        // progress 40.
        Message msg = new Message();
        msg.obj = pb;
        msg.what = process;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason, ProgressBar pb) {
        super.onLoadingFailed(imageUri, view, failReason, pb);
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view, ProgressBar pb) {
        super.onLoadingCancelled(imageUri, view, pb);
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, ProgressBar pb) {
        // The bar is filled and hidden whether or not a bitmap arrived.
        pb.setProgress(100);
        pb.setVisibility(View.GONE);
        if (loadedImage != null) {
            // The view passed with a loaded image must be an ImageView, or this cast throws
            // ClassCastException.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            // The fade lasts 500 ms. The URI is recorded afterwards so a later load of the same
            // URI appears without fading.
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }

}
