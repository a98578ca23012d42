/*
 * Scroll listener for the dish list that pauses or resumes the ImageLoader by scroll state and
 * fetches the next page when the user stops or flings at the bottom. onScroll records in mGetMore
 * whether the last row is visible. onScrollStateChanged first forwards to any external listener,
 * then uses that flag to decide whether to load.
 */
package com.caltarel.groupdishes.my.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.my.MyWork;
import com.caltarel.groupdishes.my.task.MyWorkTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/** 
 * 滑动监听器（我的菜品列表）
 */
public class MWOnScrollListener implements OnScrollListener {
	private static final String TAG = "Listener";
	
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private ImageLoader imageLoader;
	private MyWork mWork;
	
	boolean mGetMore = false;
	
	public MWOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener, MyWork context) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mWork = context;
	}
	
	public MWOnScrollListener(ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling,
			MyWork context) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null, context);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// No default case, so unknown states leave the loader as it is. Touch scrolling and
		// flinging pause it only if their flags are set.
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
		
		// 滑到底部且“更多”可见时，加载下一页
		if ((mGetMore && scrollState == SCROLL_STATE_FLING)
				|| ((mGetMore && scrollState == SCROLL_STATE_IDLE))) {

			// The load runs only while the more view is visible. It logs an analytics event, sets
			// isLoadMore and advances page, and only then creates the task.
			if (mWork.more.getVisibility() == View.VISIBLE) {
				MobclickAgent.onEvent(mWork, "MySharePhotoPage", "LoadMore");
				mWork.isLoadMore = true;
				mWork.page++;
				new MyWorkTask(mWork).execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		mGetMore = false;
		
		// Matches only when the last row is visible. For example, 3 + 7 == 10 for ten rows. An
		// empty list also matches, because 0 + 0 == 0.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			mGetMore  = true;
		}
		
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
