/*
 * Shows a paged list of recommended apps and holds the state that its list listeners and adapter
 * work on. onCreate wires the click, touch and back handlers, builds a progress notification,
 * shows a no-connection banner when offline, sets the image placeholder options, and then starts
 * SoftWareRecommendTask for the first page. Public fields such as list, curPage, IsLoadMore,
 * isDownLoad, footview and options are read and changed directly by the listeners and the adapter
 * in this package. On each resume the scroll listener is rebuilt from the two pause flags, which
 * are kept across recreation in the saved instance state.
 */
package com.caltarel.groupdishes.software;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.software.adapter.SoftWareRecommendAdapter;
import com.caltarel.groupdishes.software.entity.Software;
import com.caltarel.groupdishes.software.listener.SWRAnimateFirstDisplayListener;
import com.caltarel.groupdishes.software.listener.SWROnScrollListener;
import com.caltarel.groupdishes.software.listener.SoftWareOnTouchListener;
import com.caltarel.groupdishes.software.listener.SoftWareRecommendItemListener;
import com.caltarel.groupdishes.software.task.SoftWareRecommendTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SoftWareRecommend extends BaseActivity {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * By default images keep loading while the user drags the list but pause during a fling;
	 * SWROnScrollListener resumes them once scrolling is idle.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	public ListView listview;
	public DisplayImageOptions options;
	public List<Software> list = new ArrayList<Software>();
	/**
	 * Starts at 1, and each load-more trigger increments it before starting a task. IsLoadMore is
	 * set at the same moment so that a second trigger is ignored while a page is loading.
	 */
	public int curPage = 1;
	public boolean IsLoadMore = false;
	public boolean isDownLoad = false;
	public boolean canceled = false;
	public int progressstate;
	public View footview;
	public boolean IsFirstLoad;
	public NotificationManager manager;
	public Notification notification;
	public SoftWareRecommendAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_recommend);
		listview = (ListView) findViewById(R.id.listview);
		IsFirstLoad = true;
		LayoutInflater inflater = LayoutInflater.from(this);
		// The listeners recognise the footer by object identity, comparing the clicked view
		// against this exact instance.
		footview = inflater.inflate(R.layout.list_more, null);
		listview.setOnItemClickListener(new SoftWareRecommendItemListener(this));
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoftWareRecommend.this.finish();
					}
				});
		initNotification();
		listview.setOnTouchListener(new SoftWareOnTouchListener(this));
		// The network check only toggles the banner; the first-page task below is started either
		// way.
		if (!isNetWork(SoftWareRecommend.this)) {
			findViewById(R.id.nocon).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.nocon).setVisibility(View.GONE);
		}
		// A stub image, an empty URI and a failed load all show the same nopic drawable, and
		// loaded images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic)
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic).cacheInMemory()
				.cacheOnDisc().build();
		new SoftWareRecommendTask(SoftWareRecommend.this).execute();
	}

	private void initNotification() {
		notification = new Notification(R.drawable.ic_launcher, "新的下载",
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.notificationrow);
		// The bar is determinate, with a maximum of 100 and a starting value of 0; progressstate
		// is still 0 here, so the text shows 0%.
		notification.contentView.setProgressBar(R.id.notiprogressbar, 100, 0,
				false);
		notification.contentView.setTextViewText(R.id.notiprogressstate, "进度"
				+ progressstate + "%");
		Intent i = new Intent(SoftWareRecommend.this, SoftWareRecommend.class);
		// Tapping the notification reopens this activity.
		notification.contentIntent = PendingIntent.getActivity(getBaseContext(),
				0, i, 0);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The fallback values match the field initialisers, so a bundle without these keys gives
		// the default behaviour.
		pauseOnScroll = savedInstanceState
				.getBoolean("STATE_PAUSE_ON_SCROLL", false);
		pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING",
				true);
	}

	/**
	 * A new listener is built on each call because SWROnScrollListener copies the flags into final
	 * fields. A later change to the flags only takes effect after this is called again.
	 */
	private void applyScrollListener() {
		listview.setOnScrollListener(new SWROnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling, SoftWareRecommend.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onRestoreInstanceState runs before onResume, so flags restored there are already in
		// place when the listener is built.
		applyScrollListener();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// displayedImages is static. Clearing it here makes every icon fade in again the next time
		// this screen is shown.
		SWRAnimateFirstDisplayListener.displayedImages.clear();
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
