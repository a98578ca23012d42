/*
 * Passes touch events to a GestureDetector and closes ShowDishes when a fling moves right by more
 * than 200 px with little vertical movement. Every other gesture callback returns false, so only
 * that fling counts as consumed.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.showdishes.ShowDishes;

public class ShowDishesOnTouchListener implements GestureDetector.OnGestureListener,View.OnTouchListener {

	private static final String TAG = "Listener";
	private ShowDishes mDishes;
	private GestureDetector mGestureDetector;
	
	public ShowDishesOnTouchListener(ShowDishes ctx){
		mDishes = ctx;
		mGestureDetector = new GestureDetector(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The result is true only when a callback consumed the event, which here only a qualifying
		// onFling does.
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
		if(isScrollingLeft(e1, e2)){
			mDishes.finish();
			return true;
		}
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
    { 
        boolean scrollingLeft = false;
        
        // Missing start or end events count as no swipe.
        if ((e1 == null) || (e2 == null))
        {
            scrollingLeft = false;
        }
        else{
        	Log.i(TAG, "e1  X" + e1.getX() + "e1   Y"+ e1.getY() + "e2  X" + e2.getX() + "e2   Y"+ e2.getY());
        	float y = e2.getY() - e1.getY();
            float x = e2.getX() - e1.getX();
            Log.i(TAG, "x=" + x+"y="+ Math.abs(y));
            // Example: x=250 with y=30 passes; x=250 with y=-300 fails, because y is signed and x
            // must still exceed |y|.
            if (x > 200 && y < 50 && x > Math.abs(y)){
            	scrollingLeft = true;
            }
        }
        return scrollingLeft;
    }
}
