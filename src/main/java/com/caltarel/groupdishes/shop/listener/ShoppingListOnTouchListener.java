/*
 * Watches touches on the shopping list for a rightward fling that closes it, without claiming any
 * touch.
 */
package com.caltarel.groupdishes.shop.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.shop.ShoppingList;

/*****
 * 购物清单滑动监听<br>
 * 向右滑动时关闭页面
 *******/
public class ShoppingListOnTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private ShoppingList mList;
	private GestureDetector mGestureDetector;

	/******
	 * @param mList 购物清单对象
	 * ******/
	public ShoppingListOnTouchListener(ShoppingList mList) {
		this.mList = mList;
		mGestureDetector = new GestureDetector(mList, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不消费事件，清单仍可滚动
		mGestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Needs more than 200 px to the right and more sideways than vertical movement; for
		// example, dx 250 with dy 100 closes the list, but dx 250 with dy 300 does not.
		if (e1 != null && e2 != null && e2.getX() - e1.getX() > 200
				&& e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY())) {
			mList.finish();
			return true;
		}
		return false;
	}
}
