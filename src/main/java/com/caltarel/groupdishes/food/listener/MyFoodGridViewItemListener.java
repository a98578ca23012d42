/*
 * Item-click handler for MyFood's grid. The position one past the last item is an add cell that
 * opens AddFood for a result. Any other position toggles that item's chosen flag, with at most
 * five items chosen at once. After a toggle, the Main activity's start-group button is tagged and
 * drawn as enabled or disabled depending on whether any item is chosen.
 */
package com.caltarel.groupdishes.food.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.food.AddFood;
import com.caltarel.groupdishes.food.MyFood;
import com.caltarel.groupdishes.main.Main;
import com.umeng.analytics.MobclickAgent;

public class MyFoodGridViewItemListener implements OnItemClickListener {
	
	private MyFood mFood;
	
	public MyFoodGridViewItemListener(MyFood mFood) {
		this.mFood = mFood;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int size = mFood.list.size();
		// position equal to size means the extra cell after the last item, so the grid must show
		// size + 1 cells.
		if (position == size) {
			MobclickAgent.onEvent(mFood.getActivity(), "HomePage", "HomeAddClick");
			Intent intent = new Intent(mFood.getActivity(),AddFood.class);
			// Started with request code 1, and the push_left_in animation is applied to the
			// transition.
			mFood.startActivityForResult(intent,1);
			mFood.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.hold);
			
			
		}else {
			// Counts the chosen items before the toggle so the five-item cap can be enforced.
			int num = 0;
			for (int i = 0; i < size; i++) {
				if (mFood.list.get(i).isChoose()) {
					num ++;
				}
			}
			// At exactly five chosen, a chosen item can still be cleared, but choosing a new one
			// only shows a toast.
			if (num==5) {
				ImageView chooseIV = (ImageView) view.findViewById(R.id.choose);
				if (mFood.list.get(position).isChoose()) {
					view.startAnimation(mFood.animation);
					chooseIV.setVisibility(View.GONE);
					mFood.list.get(position).setChoose(false);
				}else {
					Toast.makeText(mFood.getActivity(), "组合食材不得超过5个", Toast.LENGTH_SHORT).show();
				}
				
				// Returns before the button update; clearing one of five leaves four chosen, so
				// the button's enabled state is still correct.
				return;
			}
			ImageView chooseIV = (ImageView) view.findViewById(R.id.choose);
			if (mFood.list.get(position).isChoose()) {
				view.startAnimation(mFood.animation);
				chooseIV.setVisibility(View.GONE);
				mFood.list.get(position).setChoose(false);
			}else {
				view.startAnimation(mFood.animation);
				chooseIV.setVisibility(View.VISIBLE);
				mFood.list.get(position).setChoose(true);
			}
			// Rescans after the toggle; a single chosen item is enough to enable the button.
			boolean tag = false;
			for (int i = 0; i < size; i++) {
				if (mFood.list.get(i).isChoose()) {
					tag = true;
					break;
				}
			}
			
			// The Main cast requires MyFood to be hosted by Main; the "true" or "false" tag
			// records the button's state next to its image.
			if (tag) {
				((Main)mFood.getActivity()).startGroup.setTag("true");
				((Main)mFood.getActivity()).startGroup.setImageResource(R.drawable.start_groupxml);
			}else {
				((Main)mFood.getActivity()).startGroup.setTag("false"); 
				((Main)mFood.getActivity()).startGroup.setImageResource(R.drawable.group_noclick);
			}
		}
	}

}
