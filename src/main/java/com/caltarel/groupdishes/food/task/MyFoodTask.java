/*
 * Reloads the saved food list for the MyFood screen off the UI thread, then sizes and fills its
 * grid on the Handler's thread. run swaps mFood.list for the file's contents, carries selection
 * over by position, and resets delete marks; the handler then works out the grid's height and
 * binds a new adapter with the edit button reset.
 */
package com.caltarel.groupdishes.food.task;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.MyFood;
import com.caltarel.groupdishes.food.adapter.MyFoodAdapter;
import com.caltarel.groupdishes.food.entity.Food;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的食材
 * 
 */
public class MyFoodTask extends Thread {
	private MyFood mFood;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int gridviewNumColumn = 3;
				int gridviewHorspacing = mFood.px2dip(mFood.getActivity(), 10);
				int img_width = (mFood.getwidth() - gridviewHorspacing
						* (gridviewNumColumn + 1))
						/ gridviewNumColumn;
				// Rows are counted for one cell more than the list holds, rounded up. Example with
				// spacing 10 and width 720: img_width = (720 - 40) / 3 = 226; 4 items give 5
				// cells, so 2 rows and a height of (226 + 20) * 2 + 20 + 10 = 522.
				int count = (mFood.list.size() + 1) / gridviewNumColumn;
				if ((mFood.list.size() + 1) % gridviewNumColumn != 0) {
					count += 1;
				}

				LinearLayout.LayoutParams gridviewLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(img_width + gridviewHorspacing * 2) * count + gridviewHorspacing
								* count + gridviewHorspacing);
				gridviewLp.setMargins(gridviewHorspacing, 0,
						gridviewHorspacing, 0);
				mFood.gridview.setLayoutParams(gridviewLp);

				mFood.edit.setTag("编辑");
				mFood.edit.setImageResource(R.drawable.food_editxml);
				mFood.mAdapter = new MyFoodAdapter(mFood, mFood.list);
				mFood.gridview.setAdapter(mFood.mAdapter);
				break;
			}
		}
	};

	public MyFoodTask(MyFood mF) {
		this.mFood = mF;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		super.run();
		List<Food> oldList = mFood.list;
		mFood.list = (List<Food>) TreatRom
				.Reader("/data/data/com.caltarel.groupdishes/myfood.code");
		if (mFood.list == null) {
			mFood.list = new ArrayList<Food>();
		}
		// Keep the selection state of items that were already loaded
		for (int i = 0; i < oldList.size() && i < mFood.list.size(); i++) {
			mFood.list.get(i).setChoose(oldList.get(i).isChoose());
		}
		int k = mFood.list.size();
		// On the first load every choose flag is cleared, overriding the states copied just above.
		if (mFood.isFirstLoad) {
			for (int i = 0; i < k; i++) {
				mFood.list.get(i).setShowDelete(false);
				mFood.list.get(i).setChoose(false);
			}
			mFood.isFirstLoad = false;
		} else {
			for (int i = 0; i < k; i++) {
				mFood.list.get(i).setShowDelete(false);
			}
		}
		mHandler.sendEmptyMessage(1);
	}

}
