/*
 * Pauses and resumes the image loader in step with the list's scroll state, forwards events to an
 * optional external listener, and triggers the next fooder page when the list settles or flings
 * with its last row in view. onScroll and onScrollStateChanged share the mGetMore flag, so the
 * bottom check made in onScroll applies to the next state change.
 */
package com.caltarel.groupdishes.collect.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.FooderCollectTask;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Same scroll handling as C2OnScrollListener: the next fooder page loads only while the footer
 * progress bar is hidden.
 */
public class CFOnScrollListener implements OnScrollListener {
	private static final String TAG = "Listener";
	/**
	 * Reset to false at the start of every onScroll, so it reflects only the most recent scroll
	 * position.
	 */
	boolean mGetMore = false;
	private ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private Collect mCollect;

	public CFOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling, OnScrollListener customListener,Collect context) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		this.mCollect=context;
	}
	/**
	 * Convenience constructor with no external listener, so events are handled here only.
	 */
	public CFOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
			boolean pauseOnFling,Collect context) {
		this(imageLoader, pauseOnScroll, pauseOnFling,null,context);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// TOUCH_SCROLL and FLING pause only when their flag is true; IDLE always resumes, even if
		// nothing paused the loader.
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
		// Loading is considered only on FLING or IDLE with mGetMore set; a TOUCH_SCROLL at the
		// bottom never triggers it.
		if ((mGetMore&&scrollState ==SCROLL_STATE_FLING)||mGetMore&&scrollState==SCROLL_STATE_IDLE) {
				// The fooderList footer count and its hidden more_pb gate this, and the fooder page
				// and flag are set before the task runs.
				if(mCollect.fooderList.getFooterViewsCount()>0
						&&View.GONE==mCollect.fooderFootView.findViewById(R.id.more_pb).getVisibility()){
					     mCollect.fooderLoadMore=true;
					     mCollect.fooderPage++;
					     new FooderCollectTask(mCollect).execute();
				      }
		 }
		}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mGetMore =false;
         // Example: first 0, visible 8, total 8 means a list shorter than the screen counts as
         // being at the bottom.
         if(firstVisibleItem+visibleItemCount==totalItemCount){
          mGetMore=true;
         }
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

}
