/*
 * Pauses and resumes the shared ImageLoader as the list scroll state changes, and starts loading
 * the next page when the user stops or flings at the end of the list. onScroll records whether the
 * last row is visible, and onScrollStateChanged reads that flag. Both callbacks are also forwarded
 * to an optional external listener.
 */
package com.caltarel.groupdishes.software.listener;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.caltarel.groupdishes.software.task.SoftWareRecommendTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SWROnScrollListener implements OnScrollListener {
	private ImageLoader imageLoader;

	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;

	/**
	 * Written by every onScroll call and read in onScrollStateChanged, so it reflects the most
	 * recent scroll position.
	 */
	boolean mGetMore;
	private SoftWareRecommend mRecommend;

	public SWROnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling, SoftWareRecommend context) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null, context);
	}

	public SWROnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling, OnScrollListener customListener,
			SoftWareRecommend mRecommend) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		this.mRecommend = mRecommend;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mGetMore = false;
		// This is true when the last row is visible. For example, with firstVisibleItem 10,
		// visibleItemCount 5 and totalItemCount 15, 10 + 5 = 15.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			mGetMore = true;
		}
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {

		case OnScrollListener.SCROLL_STATE_IDLE:

			// Idle always resumes loading, even when neither pause flag is set.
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
		// Reached the end of the list: load the next page, unless one is still loading
		if (!mRecommend.IsLoadMore && ((mGetMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				|| (mGetMore && scrollState == OnScrollListener.SCROLL_STATE_FLING))) {
			// Uses the same order as the footer click in SoftWareRecommendItemListener: advance
			// the page, set the guard, then start the task.
			mRecommend.curPage++;
			mRecommend.IsLoadMore = true;
			new SoftWareRecommendTask(mRecommend).execute();
		}
	}
}
