/*
 * Clears the recently viewed history after confirmation. A click logs an analytics event, then
 * shows a dialog titled "提示" that asks "是否清空？". On confirm, it deletes through DBHelper.DeleteFav
 * on the meishi database, empties the in-memory list, removes the footer and refreshes the
 * adapter. Cancel closes the dialog without changes.
 */
package com.caltarel.groupdishes.collect.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.base.DBHelper;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.umeng.analytics.MobclickAgent;

public class RecentlyViewedDeleteListener implements OnClickListener {
	private RecentlyViewed mViewed;
	public RecentlyViewedDeleteListener(RecentlyViewed context){
		mViewed = context;
	}
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mViewed, "BrowserHistoryPage", "Empty");
		new AlertDialog.Builder(mViewed)
			.setTitle("提示")
			.setMessage("是否清空？")
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					DBHelper.DeleteFav(DBData.getMeishiDb(mViewed),"");
					mViewed.list.clear();
					// Removing the footer also stops RVOnScrollListener from requesting more
					// pages, because that check requires a footer count above zero.
					mViewed.listView.removeFooterView(mViewed.footView);
					// The adapter is notified last, so the list redraws only after both the data
					// and the footer have been changed.
					mViewed.adapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.show();
	}

}
