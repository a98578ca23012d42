package com.caltarel.groupdishes.food.task;

import android.os.Handler;
import android.os.Message;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.MyFood;
import com.caltarel.groupdishes.food.adapter.MyFoodAdapter;
import com.caltarel.groupdishes.food.entity.Food;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除我的食材
 * 
 */
public class MyFoodDeleteTask extends Thread {
	/**
	 * Saves a copy of the list without the item at pos, then removes that item from the shared
	 * list and rebuilds the grid on the Handler's thread.
	 */
	private MyFood mFood;
	private int pos;
	private List<Food> list;
	private Food food;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A second tap on the same delete button finds the item gone and removes nothing.
				mFood.list.remove(food);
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
		// Taken on the UI thread, where the grid's list is changed.
		list = new ArrayList<Food>(mF.list);
		food = list.get(pos);
	}

	public void run() {
		super.run();
		// Remove before writing so the saved file matches the list the handler leaves. pos must be
		// a valid index.
		list.remove(pos);
		TreatRom.write(list, "/data/data/com.caltarel.groupdishes/myfood.code");
		mHandler.sendEmptyMessage(1);
	}
}
