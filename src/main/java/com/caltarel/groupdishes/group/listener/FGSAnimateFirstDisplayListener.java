/*
 * Image-loading callback for the group search screen, with the same behaviour as the all-groups
 * listener but its own static list of already-shown URIs. Each progress value is handed to
 * mHandler, which sets it on the bar carried in the message. Failure, cancellation and completion
 * each hide the bar. Only a URI not yet in displayedImages gets the fade-in, and it is then added
 * to the list.
 */
package com.caltarel.groupdishes.group.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.group.FoodGroupSearch;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 加载图片的异步任务回调
 */
public class FGSAnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and wrapped for synchronized access, so every search listener consults one list. It
     * is separate from the list in the all-groups listener.
     */
    public final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Created with no explicit Looper, so it delivers to the thread that built this listener. The
     * message's what is the progress and its obj is the bar.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ProgressBar pb = (ProgressBar) msg.obj;
            pb.setProgress(msg.what);
        }

    };


    private static final String TAG = "Listener";
    private FoodGroupSearch mGroup;

    public FGSAnimateFirstDisplayListener(FoodGroupSearch group) {
        this.mGroup = group;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, int process, ProgressBar pb) {
        super.onLoadingStarted(imageUri, view, process, pb);
        // A value of 0 reveals the bar. Non-zero values leave its visibility as it is and only
        // update progress.
        if (process == 0) {
            pb.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "process" + process);
        // For example, a report of 75 is posted with what 75, and handleMessage later calls
        // setProgress(75) on the same bar.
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
        // The bar is set to 100 and hidden even when loadedImage is null.
        pb.setProgress(100);
        pb.setVisibility(View.GONE);
        if (loadedImage != null) {
            // The cast assumes the loaded view is an ImageView and throws ClassCastException
            // otherwise.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            // The 500 ms fade is applied once per URI. Adding the URI after animating marks it so
            // repeat displays skip the animation.
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }

}
