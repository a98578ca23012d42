package com.caltarel.groupdishes.showdishes.listener;

import android.view.View;
import android.widget.AdapterView;

import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.task.CommentListTask;
import com.umeng.analytics.MobclickAgent;

public class CommentItemListener implements AdapterView.OnItemClickListener{

	private DishesContent mContent;
	public CommentItemListener (DishesContent ctx){
		mContent = ctx;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the footer row reacts, and not while isMoreLoad shows the previous page still
		// loading. The flags are set before the task starts, so it sees the next page number.
		if (view == mContent.footview && !mContent.isMoreLoad) {
			MobclickAgent.onEvent(mContent, "SharePhotoDetailPage","CommentLoadMore");
			mContent.isMoreLoad = true;
			mContent.curPage++;
			new CommentListTask(mContent).execute();
		}
	}

}
