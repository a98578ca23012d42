/*
 * Scroll listener for the Collect menu list that pauses the image loader while the list is dragged
 * or flung, as the two flags allow, and resumes it when scrolling stops. onScroll records whether
 * the last row is on screen, and onScrollStateChanged reads that flag, so a fling or stop at the
 * end of the list requests the next menu page through MenuCollectTask. An optional extra listener
 * receives every event after this class has handled it.
 */
package com.caltarel.groupdishes.collect.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.MenuCollectTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class COnScrollListener implements OnScrollListener {

	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private ImageLoader imageLoader;
	/**
	 * Written by onScroll and read by onScrollStateChanged; true only while the last row is
	 * visible.
	 */
	boolean mGetMore = false;
	private static final String TAG = "Listener";
	private Collect mList;
	public COnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener,Collect list) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mList = list;
	}

	public COnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,Collect list) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null,list);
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
		// A page is requested only when the end is reached, a footer is attached and the footer's
		// more_pb is hidden, since a visible more_pb marks a load in progress; TOUCH_SCROLL never
		// triggers a load.
		if ((((mGetMore && scrollState == OnScrollListener.SCROLL_STATE_FLING) || (mGetMore && scrollState == SCROLL_STATE_IDLE))
				&& mList.menuList.getFooterViewsCount() > 0) && (mList.menuFootView.findViewById(R.id.more_pb).getVisibility() == View.GONE)) {
			// menuPage goes up by one, for example from 2 to 3, before the task is created.
			mList.menuPage = mList.menuPage +1;
			mList.menuLoadMore = true;
			new MenuCollectTask(mList).execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mGetMore = false;
		// Example: first visible 12, 8 visible and 20 in total gives 20 == 20, so mGetMore becomes
		// true.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			mGetMore = true;
		}
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
