/*
 * Scroll listener for the CommentList list with two jobs: it pauses or resumes the shared image
 * loader according to the scroll state, and it fetches the next page when the user stops at the
 * bottom. onScroll records whether the last item, the footer, is on screen; onScrollStateChanged
 * then uses that flag. An optional external listener gets every event after this class has handled
 * it.
 */
package com.caltarel.groupdishes.comment.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.comment.task.CommentListTask;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CLOnScrollListener implements OnScrollListener {

	private ImageLoader imageLoader;

	/**
	 * Fixed at construction; CommentList builds a new instance on each onResume to apply changed
	 * flags.
	 */
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;

	/**
	 * Written by onScroll and read by onScrollStateChanged, which is how the two callbacks share
	 * the bottom-reached state.
	 */
	boolean mGetMore = false;// 是否到FootView标识
	private static final String TAG = "Listener";
	private CommentList mList;

	public CLOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,boolean pauseOnFling, OnScrollListener customListener,CommentList context) {
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
		mList = context;
	}

	public CLOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,boolean pauseOnFling, CommentList context) {
		// This constructor installs no external listener.
		this(imageLoader, pauseOnScroll, pauseOnFling, null, context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {

		case OnScrollListener.SCROLL_STATE_IDLE:
			// Idle always resumes the loader, whichever state paused it.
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

		// Only a fling or idle state at the bottom triggers loading; a touch scroll that reaches
		// the footer does not.
		if ((mGetMore && scrollState == OnScrollListener.SCROLL_STATE_FLING)
				|| (mGetMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			// 当前显示最后一条item==FootView
			if (mList.listView.getFooterViewsCount()>0 && mList.footview.findViewById(R.id.more_pb).getVisibility()==View.GONE) {
				// Loading starts only if the footer is attached and its more_pb is hidden, so one
				// page request runs at a time.
				mList.curPage++;
				mList.IsMoreLoad = true;
				new CommentListTask(mList).execute();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, first 10 + visible 5 == total 15 means the last position, the footer, is
		// shown; totalItemCount counts the footer too.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			mGetMore = true;
		} else {
			mGetMore = false;
		}

		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}
}
