/*
 * Scroll listener for the comment list that pauses or resumes the ImageLoader by scroll state and
 * requests the next page when scrolling ends or flings at the bottom. onScroll stores whether the
 * last row is visible in mGetMore, and onScrollStateChanged reads that flag after forwarding the
 * event to any external listener.
 */
package com.caltarel.groupdishes.my.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.MyComment;
import com.caltarel.groupdishes.my.task.MyCommentTask;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 
 * 滑动监听器（我的评论列表）
 */
public class MCOnScrollListener implements OnScrollListener {
	private static final String TAG = "Listener";
	
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;
	private ImageLoader imageLoader;
	private MyComment mList;
	
	boolean mGetMore = false;
	
	public MCOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener, MyComment list) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mList = list;
	}
	
	public MCOnScrollListener(ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling,
			MyComment mList) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null, mList);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// The switch has no default, so other states leave the loader unchanged. Touch scrolling
		// and flinging pause it only when their flags are set.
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
		
		// 滑到底部且没有正在加载时，加载下一页
		if ((mGetMore && scrollState == SCROLL_STATE_FLING)
				|| ((mGetMore && scrollState == SCROLL_STATE_IDLE))) {

			// Loads only when a footer is attached and its more_pb bar is gone. A visible bar
			// means a load is already running, so repeated idle or fling events cannot request the
			// same page twice.
			if (mList.listView.getFooterViewsCount() > 0
					&& (mList.footview.findViewById(R.id.more_pb)
							.getVisibility() == View.GONE)) {
				mList.curPage++;
				mList.IsMoreLoad = true;
				new MyCommentTask(mList).execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		mGetMore = false;
		
		// True only when the last row is on screen. For example, first 10 and visible 5 with total
		// 15 gives 15 == 15. An empty list also matches, since 0 + 0 == 0.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			mGetMore  = true;
		}
		
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
