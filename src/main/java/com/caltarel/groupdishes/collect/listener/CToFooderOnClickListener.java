/*
 * Switches the Collect screen to the fooder tab. It sets the type, moves the highlight and white
 * text to the fooder button, and shows fooderList in place of menuList. It then reloads the list
 * with FooderCollectTask.
 */
package com.caltarel.groupdishes.collect.listener;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.FooderCollectTask;

public class CToFooderOnClickListener implements OnClickListener{
    private Collect mCollect;
	public CToFooderOnClickListener(Collect list){
		this.mCollect = list;
	}
	@Override
	public void onClick(View v) {
		mCollect.type = "fooder";
		mCollect.toFooder.setBackgroundResource(R.drawable.search_topbar_btn);
		mCollect.toMenu.setBackgroundDrawable(null);
		mCollect.toFooder.setTextColor(Color.WHITE);
		mCollect.toMenu.setTextColor(Color.argb(255, 0x99, 0x99, 0x99));
		mCollect.fooderList.setVisibility(View.VISIBLE);
		mCollect.menuList.setVisibility(View.GONE);
		// The page reset to 1 and the first-load flag are both set before execute, so the task is
		// built with first-page state.
		mCollect.fooderPage = 1;
		mCollect.fooderIsFirstLoad = true;
		new FooderCollectTask(mCollect).execute();
	}

}
