/*
 * Handles taps in the ShowDishes list. A tap on the footer loads the next page through
 * ShowDishesTask. Any other row opens DishesContent with request code 2, passing the list's id and
 * title plus that row's id and pid.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.caltarel.groupdishes.showdishes.task.ShowDishesTask;
import com.umeng.analytics.MobclickAgent;

public class ListItemListener implements AdapterView.OnItemClickListener {

	private ShowDishes mDishes;
	public ListItemListener(ShowDishes ctx){
		mDishes = ctx;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the footer loads the next page instead of opening an item, unless a visible
		// more_pb shows a page still loading.
		if (mDishes.footView == view) {
			if (mDishes.footView.findViewById(R.id.more_pb).getVisibility()==View.GONE) {
				// Both flags change before the task starts, so the task fetches page curPage and
				// knows to append.
				mDishes.IsLoadMore = true;
				mDishes.curPage++;
				ShowDishesTask task = new ShowDishesTask(mDishes);
				task.execute();
			}
		}else{
			MobclickAgent.onEvent(mDishes, "SharePhotoListPage","SharePhotoSelected");
			Intent intent = new Intent(mDishes,DishesContent.class);
			intent.putExtra("newsid", mDishes.id);
			intent.putExtra("title", mDishes.title);
			// position indexes mDishes.list as is, so it matches an item only while no header rows
			// sit above the items.
			intent.putExtra("cmid", mDishes.list.get(position).getId());
			intent.putExtra("pid", mDishes.list.get(position).getPid());
			mDishes.startActivityForResult(intent, 2);
			mDishes.overridePendingTransition(R.anim.push_left_in,
					R.anim.hold);
			
		}
	}
	

}
