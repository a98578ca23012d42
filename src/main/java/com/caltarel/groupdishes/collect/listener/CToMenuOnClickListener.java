/*
 * Switches the Collect screen to the menu tab. It sets the type, moves the highlight and white
 * text to the menu button, and shows menuList in place of fooderList. It then reloads the list
 * from page 1 with MenuCollectTask.
 */
package com.caltarel.groupdishes.collect.listener;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.MenuCollectTask;

public class CToMenuOnClickListener implements OnClickListener{

	private Collect mCollect;

	public CToMenuOnClickListener(Collect list) {
		this.mCollect = list;
	}

	@Override
	public void onClick(View v) {
		// CollectEditListener reads this type to decide which favourites list enters edit mode.
		mCollect.type = "menu";
		mCollect.toMenu.setBackgroundResource(R.drawable.search_topbar_btn);
		mCollect.toFooder.setBackgroundDrawable(null);
		mCollect.toMenu.setTextColor(Color.WHITE);
		mCollect.toFooder.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
		mCollect.fooderList.setVisibility(View.GONE);
		mCollect.menuList.setVisibility(View.VISIBLE);
		mCollect.menuIsFirstLoad = true;
		mCollect.menuPage = 1;
		new MenuCollectTask(mCollect).execute();
	}

}
