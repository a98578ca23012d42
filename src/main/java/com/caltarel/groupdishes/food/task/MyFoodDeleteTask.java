package com.caltarel.groupdishes.food.task;

import android.os.Handler;
import android.os.Message;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.MyFood;
import com.caltarel.groupdishes.food.adapter.MyFoodAdapter;

/**
 * 删除我的食材
 * 
 */
public class MyFoodDeleteTask extends Thread {
	/**
	 * Removes the item at pos, saves the remaining list, then rebuilds the grid on the Handler's
	 * thread.
	 */
	private MyFood mFood;
	private int pos;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty list sets the edit button back to its "编辑" state.
				if (mFood.list.size() == 0) {
					mFood.edit.setImageResource(R.drawable.food_editxml);
					mFood.edit.setTag("编辑");
				}
				mFood.mAdapter = new MyFoodAdapter(mFood, mFood.list);
				mFood.gridview.setAdapter(mFood.mAdapter);
				break;
			}
		};
	};

	public MyFoodDeleteTask(MyFood mF, int pos) {
		this.mFood = mF;
		this.pos = pos;
	}

	public void run() {
		super.run();
		// Remove before writing so the saved file matches the in-memory list. pos must be a valid
		// index.
		mFood.list.remove(pos);
		TreatRom.write(mFood.list, "/data/data/com.caltarel.groupdishes/myfood.code");
		mHandler.sendEmptyMessage(1);
	}
}
