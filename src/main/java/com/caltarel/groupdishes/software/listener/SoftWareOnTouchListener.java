package com.caltarel.groupdishes.software.listener;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.software.SoftWareRecommend;

/**
 * 向右滑动关闭应用推荐页面，与ShowDishesOnTouchListener相同
 */
public class SoftWareOnTouchListener implements GestureDetector.OnGestureListener,View.OnTouchListener {

	private static final String TAG = "Listener";
	private SoftWareRecommend mRecommend;
	private GestureDetector mGestureDetector;
	
	public SoftWareOnTouchListener(SoftWareRecommend ctx){
		mRecommend = ctx;
		// Every touch event is passed to the detector. Only onFling acts on it.
		mGestureDetector = new GestureDetector(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * Closes the screen on a horizontal swipe to the right.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i(TAG, "onFling=" + isScrollingLeft(e1, e2));
		// Returning true consumes the fling once the screen is closing.
		if(isScrollingLeft(e1, e2)){
			mRecommend.finish();
			return true;
		}
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
    { 
        boolean bool = false;
        
        // With a missing start or end event, no swipe is reported.
        if ((e1 == null) || (e2 == null))
        {
            bool = false;
        }
        else{
        	Log.i(TAG, "e1  X" + e1.getX() + "e1   Y"+ e1.getY() + "e2  X" + e2.getX() + "e2   Y"+ e2.getY());
        	float y = e2.getY() - e1.getY();
            float x = e2.getX() - e1.getX();
            Log.i(TAG, "x=" + x+"y="+ Math.abs(y));
            if (x > 200 && y < 50 && x > Math.abs(y)){
            	bool = true;
            }
        }
        return bool;
    }
}
