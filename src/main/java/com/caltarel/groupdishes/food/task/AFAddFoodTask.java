/*
 * Appends the food being edited on the AddFood screen to the list saved in a local file, off the
 * UI thread, then clears the form on the Handler's thread for another entry.
 */
package com.caltarel.groupdishes.food.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.AddFood;
import com.caltarel.groupdishes.food.entity.Food;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加食材
 * 
 */
public class AFAddFoodTask extends Thread {
	private AddFood mFood;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mFood.name.setText("");
				mFood.clear.setVisibility(View.GONE);
				mFood.img.setImageBitmap(null);
				mFood.associationLayout.setVisibility(View.GONE);
				mFood.imgLayout.setVisibility(View.VISIBLE);
				Toast.makeText(mFood, "添加成功，请继续添加！", Toast.LENGTH_SHORT).show();
				mFood.list.clear();
				// A new Food object keeps the next entry from changing the one just saved.
				mFood.food = new Food();
				mFood.mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	public AFAddFoodTask(AddFood mF) {
		this.mFood = mF;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		super.run();
		// A null read, such as before anything is saved, starts a fresh list, so the first add
		// writes a one-item list.
		List<Food> list = (List<Food>) TreatRom
				.Reader("/data/data/com.caltarel.groupdishes/myfood.code");
		if (list == null) {
			list = new ArrayList<Food>();
		}
		list.add(mFood.food);
		TreatRom.write(list, "/data/data/com.caltarel.groupdishes/myfood.code");
		mHandler.sendEmptyMessage(1);
	}
}
