/*
 * Scroll listener for the Collect screen's menu list. It pauses the image loader while the list is
 * dragged or flung, as configured, resumes it when idle, and forwards every event to an optional
 * external listener. It asks MenuCollectTask for the next page when the list flings or stops with
 * its last row on screen. It mirrors CFOnScrollListener but works on menuList, menuFootView,
 * menuPage and menuLoadMore instead of the fooder fields.
 */
package com.caltarel.groupdishes.collect.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.MenuCollectTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CMOnScrollListener implements OnScrollListener {
	private static final String TAG = "Listener";
	/**
	 * Written in onScroll and read in onScrollStateChanged; both are list callbacks delivered on
	 * the UI thread, so it needs no synchronization.
	 */
	boolean mGetMore = false;
	private ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private Collect mCollect;

	/**
	 * customListener may be null; both callbacks check it before forwarding.
	 */
	public CMOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling, OnScrollListener customListener,Collect context) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		this.mCollect=context;
	}
	public CMOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling,Collect context) {
		this(imageLoader, pauseOnScroll, pauseOnFling,null,context);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// An IDLE state always resumes the loader, while pausing depends on the flag given for the
		// drag or fling state.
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
		// Loading is considered only on FLING or IDLE; a TOUCH_SCROLL at the bottom never starts
		// it.
		if ((mGetMore&&scrollState ==SCROLL_STATE_FLING)||mGetMore&&scrollState==SCROLL_STATE_IDLE) {
				// A load starts only while a footer is attached and its more_pb is hidden (no load
				// running); the page and flag are set before execute().
				if(mCollect.menuList.getFooterViewsCount()>0
						&&View.GONE==mCollect.menuFootView.findViewById(R.id.more_pb).getVisibility()){
					     mCollect.menuLoadMore=true;
					     mCollect.menuPage++;
					     new MenuCollectTask(mCollect).execute();
				      }
		 }
		}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mGetMore =false;
         // Example: first 20, visible 6, total 26 gives 26 == 26 and sets the flag; at first 19 it
         // stays false.
         if(firstVisibleItem+visibleItemCount==totalItemCount){
          mGetMore=true;
         }
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

}
