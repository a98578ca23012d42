package com.caltarel.groupdishes.collect.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.caltarel.groupdishes.collect.task.RecentlyViewedTask;
import com.caltarel.groupdishes.content.Content;
import com.umeng.analytics.MobclickAgent;

public class RecentlyViewedItemListener implements OnItemClickListener {
	private RecentlyViewed mViewed;
	public RecentlyViewedItemListener(RecentlyViewed context){
		mViewed = context;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is matched by view identity. A click on it loads 10 more, as scrolling to the
		// end does, unless a visible more_pb shows a page still loading.
		if(view == mViewed.footView){
			if(mViewed.footView.findViewById(R.id.more_pb).getVisibility() == View.GONE){
				mViewed.IsLoadMore = true;
				mViewed.loadNum = mViewed.loadNum + 10;
				new RecentlyViewedTask(mViewed).execute();
			}
		}else{
			MobclickAgent.onEvent(mViewed, "BrowserHistoryPage", "SelectedRecipe");
			Intent intent = new Intent(mViewed,Content.class);
			// position is used directly as an index into list, so a header view on listView would
			// shift it.
			intent.putExtra("meishi_id", mViewed.list.get(position).getcId());
			// Started with request code 1, so the result returns to RecentlyViewed.
			mViewed.startActivityForResult(intent, 1);
			mViewed.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
		}
	}

}
