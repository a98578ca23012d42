/*
 * Touch listener for UploadMenus that passes each event to a GestureDetector with itself as the
 * gesture listener. A fling accepted by isScrollingLeft hides the soft keyboard, if a view holds
 * focus, and finishes the activity; taps, scrolls and long presses are not acted on.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.content.UploadMenus;

public class UMOnTouchListener implements GestureDetector.OnGestureListener,View.OnTouchListener{
	private static final String TAG="Listener";
	private UploadMenus mUploadMenus;
	private GestureDetector mGestureDetector;
	public UMOnTouchListener(final UploadMenus mUploadMenus){
		this.mUploadMenus=mUploadMenus;
		mGestureDetector=new GestureDetector(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
	
	/** * 判断手势 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		Log.i(TAG, "onFling=" + e1 + "  e2" + e2);
		// True for a move of more than 150 px to the right with less than 50 px up or down.
		return e1 != null && e2 != null && e2.getX() - e1.getX() > 150 && Math.abs(e2.getY() - e1.getY()) < 50;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event is what lets the detector see the later moves and
		// report a fling.
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i(TAG, "onFling=" + isScrollingLeft(e1, e2)+ e1 + "  e2" + e2);
		if (isScrollingLeft(e1, e2)) {
			// The keyboard can only be hidden through a focused view's window token, so this step
			// is skipped when nothing has focus.
			if(mUploadMenus.getCurrentFocus()!=null){
				InputMethodManager mInputMethodManager = (InputMethodManager) mUploadMenus.getSystemService(Context.INPUT_METHOD_SERVICE);	
				mInputMethodManager.hideSoftInputFromWindow(
					mUploadMenus.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			}
			mUploadMenus.finish();
			
		}
		// Every fling is reported as consumed, whether or not the activity finishes.
		return true;
	}
}
