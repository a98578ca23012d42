/*
 * Scroll listener for the RecentlyViewed list that pauses the image loader during drags or flings,
 * as the two flags allow, and resumes it when the list goes idle. onScroll sets mGetMore when the
 * last row is visible. onScrollStateChanged uses that flag to load ten more entries through
 * RecentlyViewedTask when a fling or stop happens at the end of the list. An optional extra
 * listener receives each event after this class handles it.
 */
package com.caltarel.groupdishes.collect.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.caltarel.groupdishes.collect.task.RecentlyViewedTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RVOnScrollListener implements OnScrollListener {

	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private ImageLoader imageLoader;
	/**
	 * Starts false, and onScroll rewrites it on every scroll callback before any state change can
	 * read it.
	 */
	boolean mGetMore;
	private RecentlyViewed mViewed;
	public RVOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,RecentlyViewed context) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null,context);
	}

	public RVOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,OnScrollListener customListener,RecentlyViewed context) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mViewed = context;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		mGetMore = false;  
        // Example: rows 0 to 9 visible out of 10 gives 0 + 10 == 10, so mGetMore is true; if 11
        // rows exist, it stays false.
        if(  (firstVisibleItem + visibleItemCount ) == totalItemCount ){
        	mGetMore = true;
        }
        if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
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
		// 判断是否需要分页请求
		if ((((mGetMore && scrollState == OnScrollListener.SCROLL_STATE_FLING) || (mGetMore && scrollState == SCROLL_STATE_IDLE))
				&& mViewed.listView.getFooterViewsCount() > 0) && (mViewed.footView.findViewById(R.id.more_pb).getVisibility() == View.GONE)) {
			// A visible more_pb means a page is already loading, so no second task starts.
			mViewed.IsLoadMore = true;
			// loadNum grows by 10 per request, for example from 10 to 20, and
			// RecentlyViewedItemListener takes the same step when the footer row is clicked.
			mViewed.loadNum = mViewed.loadNum + 10;
			new RecentlyViewedTask(mViewed).execute();
		}
		
	}
}
