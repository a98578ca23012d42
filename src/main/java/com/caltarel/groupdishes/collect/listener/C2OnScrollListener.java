/*
 * Scroll listener for a Collect screen. It pauses the shared image loader while the list is
 * dragged or flung, as configured, and resumes it when the list settles, forwarding every event to
 * an optional external listener. onScroll records whether the last row is on screen.
 * onScrollStateChanged uses that flag to request the next fooder page through FooderCollectTask
 * when the list flings or stops at the bottom.
 */
package com.caltarel.groupdishes.collect.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.FooderCollectTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class C2OnScrollListener implements OnScrollListener {
	private static final String TAG = "Listener";
	/**
	 * Written by onScroll on every scroll callback and read at the next state change; true only
	 * while the last item is visible.
	 */
	boolean mGetMore = false;
	private ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private Collect mList;

	public C2OnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling, OnScrollListener customListener,Collect mList) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		this.mList=mList;
	}
	public C2OnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling,Collect context) {
		this(imageLoader, pauseOnScroll, pauseOnFling,null,context);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any other state value matches no case and leaves the loader as it is.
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
		// 滑到底部且未在加载时加载下一页
		if ((mGetMore&&scrollState ==SCROLL_STATE_FLING)||mGetMore&&scrollState==SCROLL_STATE_IDLE) {
				// A new page is requested only while fooderList has a footer and its more_pb bar
				// is hidden; fooderPage and fooderLoadMore are updated before the task is created
				// and run.
				if(mList.fooderList.getFooterViewsCount()>0
				&&View.GONE==mList.fooderFootView.findViewById(R.id.more_pb).getVisibility()){
					mList.fooderPage++;
					mList.fooderLoadMore=true;
				  new FooderCollectTask(mList).execute();
				}
		 }
		}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mGetMore =false;
         // Example: first 10 and count 5 in a list of 15 gives 15 == 15, so the bottom is reached;
         // footer views count toward totalItemCount.
         if(firstVisibleItem+visibleItemCount==totalItemCount){
          mGetMore=true;
         }
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

}
