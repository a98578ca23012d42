/*
 * Scroll listener for FoodList that pauses the image loader while the list is dragged or flung, as
 * set by the two flags, and resumes it when the list goes idle. Both events are also passed on to
 * an optional extra listener. onScroll records in mGetMore whether the last row is visible, and
 * onScrollStateChanged reads that flag to fetch the next page through FoodListTask. The list's
 * IsLoadMore flag and page counter are the state this listener shares with FoodList.
 */
package com.caltarel.groupdishes.food.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.food.task.FoodListTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FLOnScrollListener implements OnScrollListener {
	private static final String TAG = "Listener";
	private FoodList mList;
	private ImageLoader imageLoader;

	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	/**
	 * Rewritten by every onScroll call and read by the next state change, so the paging decision
	 * uses the most recent scroll position.
	 */
	boolean mGetMore = false;
	
	public FLOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, FoodList context) {
		// Same as the full constructor with no extra listener.
		this(imageLoader, pauseOnScroll, pauseOnFling, null,context);
	}
	
	public FLOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling, OnScrollListener customListener,
			FoodList context) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mList = context;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Idle always resumes loading, even when both pause flags are false.
		case OnScrollListener.SCROLL_STATE_IDLE:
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
		
		// A further page is requested only while the last row is visible and the list is flinging
		// or idle.
		if ((mGetMore&&scrollState == SCROLL_STATE_FLING)||(mGetMore&&scrollState == SCROLL_STATE_IDLE)) {
			// A footer view must be present and no page still loading; else no further page is fetched.
			int footerCount = mList.listView.getFooterViewsCount();
			if (footerCount > 0 && !mList.IsLoadMore) {
				// Set before the task starts so that further state changes while the page loads do
				// not start a second task; page is raised first so the task asks for the next
				// page, e.g. 1 becomes 2.
				mList.IsLoadMore = true;
				mList.page ++;
				FoodListTask task = new FoodListTask(mList);
				task.execute(new List[]{});
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mGetMore = false;
		// Example: first 10 plus 5 visible equals 15 total, so the last row is on screen. An empty
		// list gives 0 + 0 == 0 and also sets the flag.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			mGetMore = true;
		}
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

	}

}
