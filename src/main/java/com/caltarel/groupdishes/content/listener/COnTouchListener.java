/*
 * Turns touches on the detail page into gestures: a fling with large positive x movement, or a
 * double tap, closes the Content activity. onTouch feeds every event to a GestureDetector that
 * calls back into this same object. Single taps, and flings that close nothing, schedule a
 * one-second timer task that samples the scroll view's offset and posts it to a Handler; each new
 * task cancels the pending one.
 */
package com.caltarel.groupdishes.content.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.content.Content;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用以监听左滑或者双击事件，finish掉详情页面
 */
public class COnTouchListener extends GestureDetector.SimpleOnGestureListener
		implements GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * 日志TAG
	 */
	private static final String TAG = "Listener";

	/**
	 * Content
	 */
	private Content mContent;

	/**
	 * 创建手势监听
	 */
	private GestureDetector mGestureDetector;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public COnTouchListener(Content activity) {
		this.mContent = activity;
		// Because SimpleOnGestureListener also implements OnDoubleTapListener, the detector built
		// from this object delivers onDoubleTap as well.
		this.mGestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result means only events it consumes, such as a double tap or a
		// closing fling, are kept from the view itself.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 判断触屏是否为左滑动
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		boolean result = false;
		Log.i(TAG, "onFling=" + e1 + "  e2" + e2);
		if (e1 != null && e2 != null) {
			final float yDistance = e2.getY() - e1.getY();
			final float xDistance = e2.getX() - e1.getX();
			Log.i(TAG, "x=" + xDistance + "y=" + Math.abs(yDistance));
			// A swipe counts when the finger moves over 200 px toward larger x with under 50 px of
			// vertical drift: dx 250, dy -30 gives true, and dx 250, dy 60 gives false. If either
			// event is null the result is false.
			if (xDistance > 200.0F && Math.abs(yDistance) < 50.0F && xDistance > Math.abs(yDistance))
				result = true;
		}
		return result;
	}

	/**
	 * 判断触屏是否为右滑动
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
		boolean result = false;
		Log.i(TAG, "onFling=" + e1 + "  e2" + e2);
		if (e1 != null && e2 != null) {
			final float yDistance = e2.getY() - e1.getY();
			final float xDistance = e2.getX() - e1.getX();
			Log.i(TAG, "x=" + xDistance + "y=" + Math.abs(yDistance));
			// Mirrors the check above for movement toward smaller x: dx -250, dy 20 gives true.
			if ((-xDistance) > 200.0F && Math.abs(yDistance) < 50.0F && (-xDistance) > Math.abs(yDistance))
				result = true;
		}
		return result;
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
		// Each tap creates a new Timer and cancels the previously scheduled task, so only the
		// latest check runs, 1000 ms later.
		Timer timer = new Timer();
		if (null != myTimerTask)
			myTimerTask.cancel();
		myTimerTask = new MyTimerTask();
		timer.schedule(myTimerTask, 1000);
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.i(TAG, "y=" + mContent.scrollView.getScrollY());
		mContent.scrollView.getScrollY();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.i(TAG, "onFling=" + isScrollingLeft(e1, e2) + e1 + "  e2" + e2);
		// A qualifying positive-x fling closes the page, and a negative-x one is consumed with no
		// action. Any other fling whose last event is an up, cancel or pointer-up reschedules the
		// scroll check, the same way a single tap does.
		if (isScrollingLeft(e1, e2)) {
			mContent.finish();
			return true;
		} else if (isScrollingRight(e1, e2)) {
			return true;
		} else if (e2.getAction() == MotionEvent.ACTION_UP || e2.getAction() == MotionEvent.ACTION_CANCEL || e2.getAction() == MotionEvent.ACTION_POINTER_UP) {
			Timer timer = new Timer();
			if (null != myTimerTask)
				myTimerTask.cancel();
			myTimerTask = new MyTimerTask();
			timer.schedule(myTimerTask, 1000);
		}
		return false;
	}

	MyTimerTask myTimerTask = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's background thread: it reads the scroll offset and sends 1 to mHandler
	 * for an offset of 10 or less, and 2 otherwise. The message is handled on the thread that
	 * created this listener.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			if (mContent.scrollView.getScrollY() <= 10)
				msg.what = 1;
			else
				msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Returning true marks the double tap consumed after the page is closed.
		mContent.finish();
		return true;
	}
}
