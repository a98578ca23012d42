/*
 * Pauses the image loader during touch scrolling or flinging, as pauseOnScroll and pauseOnFling
 * allow, and resumes it once the list is idle. Both callbacks are forwarded to an optional
 * external listener. onScroll records in mGetMore whether the last row is visible.
 * onScrollStateChanged then uses that flag to start ShowDishesTask for the next page on fling or
 * idle.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.caltarel.groupdishes.showdishes.task.ShowDishesTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListOnScrollListener implements OnScrollListener {


	private ImageLoader imageLoader;

	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	/**
	 * Recomputed on each onScroll; true only while the last row, footer included, is on screen.
	 */
	private boolean mGetMore;
	private ShowDishes mDishes;
	public ListOnScrollListener(ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling,ShowDishes ctx) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null,ctx);
	}

	public ListOnScrollListener(ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling,
			OnScrollListener customListener,ShowDishes ctx) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mDishes = ctx;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mGetMore=false;
		// Example: with rows 10 to 14 of 15 visible, 10+5 equals 15, so the end is reached.
		if(firstVisibleItem+visibleItemCount==totalItemCount){
			mGetMore=true;
		}
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
	}

	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Idle resumes whichever flag caused the pause.
			imageLoader.resume();
			
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnScroll) {
				imageLoader.pause();
				
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				imageLoader.pause();
			}
			break;
		}
		if (externalListener != null) {
			externalListener.onScrollStateChanged(view, scrollState);
		}
		// at the end of the list: load the next page while a footer is shown
		if ((mGetMore == true && scrollState == OnScrollListener.SCROLL_STATE_FLING) || (mGetMore==true && scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			 // Without a footer there are no more pages to fetch. A visible more_pb means a page
			 // is already loading.
			 if(mDishes.listView.getFooterViewsCount()>0 && mDishes.footView.findViewById(R.id.more_pb).getVisibility()==View.GONE){
				 // Same paging steps as a footer tap in ListItemListener.
				 mDishes.IsLoadMore = true;
				 mDishes.curPage++;
				 ShowDishesTask task = new ShowDishesTask(mDishes);
				 task.execute();
			 }
		}
	}
	
}
