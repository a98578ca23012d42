/*
 * Shows the user's recently viewed items in one list. The list's adapter, data, first-load and
 * load-more flags, `loadNum` counter and footer view are public so that the task and listeners
 * built with this activity can use them. `onCreate` wires the back, delete and item listeners,
 * builds the image options, starts `RecentlyViewedTask` and records an analytics event. `onResume`
 * attaches the scroll listener with pause flags that are saved and restored across recreation.
 */
package com.caltarel.groupdishes.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.collect.adapter.RecentlyViewedAdapter;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.collect.listener.RVAnimateFirstDisplayListener;
import com.caltarel.groupdishes.collect.listener.RVOnScrollListener;
import com.caltarel.groupdishes.collect.listener.RecentlyViewedDeleteListener;
import com.caltarel.groupdishes.collect.listener.RecentlyViewedItemListener;
import com.caltarel.groupdishes.collect.task.RecentlyViewedTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecentlyViewed extends BaseActivity {
	/**
	 * The `ImageLoader` instance, handed to the scroll listener in `applyScrollListener`.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	/**
	 * Built in `onCreate` before the task starts.
	 */
	public DisplayImageOptions options;
	//大标题
	public TextView bigTitle;
	/**
	 * 
	 * 最近浏览列表
	 */
	public ListView listView;
	//设置Adapter
	public RecentlyViewedAdapter adapter = null;
	//装在列表的数据
	public List<Fav> list = new ArrayList<Fav>();
	//是不是第一次加载
	public boolean IsFirstLoad = true;
	public boolean IsLoadMore = false;
	/**
	 * Starts at 0, unlike the page counters in `Collect`, which start at 1.
	 */
	public int loadNum = 0;
	//加载更多
	public View footView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recently_viewed);
		bigTitle=(TextView) findViewById(R.id.big_title);
		listView = (ListView) findViewById(R.id.listview);
		// Inflated with no parent; it is attached only when a list adds it.
		footView = LayoutInflater.from(RecentlyViewed.this).inflate(R.layout.list_more, null);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.delete).setOnClickListener(new RecentlyViewedDeleteListener(RecentlyViewed.this));
		listView.setOnItemClickListener(new RecentlyViewedItemListener(RecentlyViewed.this));
		// The same `nopic` drawable covers loading, an empty address and failure; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic) // display stub image
				// 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.nopic) // image connection
				// 连接地址为空时
				.showImageOnFail(R.drawable.nopic) // image on connection error
				// 图片加载失败时
				.cacheInMemory() // Whether load images to memory cache
				// (boolean, default FALSE) // 加载图片时会在内存中加载缓存
				.cacheOnDisc() // Whether load images to file cache (boolean,
				// default FALSE)
				.build();
		
		// Started only after the listeners and options are set, so results arrive at a fully wired
		// screen.
		new RecentlyViewedTask(RecentlyViewed.this).execute();
		// Records the event named "BrowserHistoryPage" with the analytics agent each time the
		// screen is created.
		MobclickAgent.onEvent(this, "BrowserHistoryPage");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Besides the view state, the two pause flags are saved, so recreation rebuilds the scroll
		// listener with the same settings.
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Defaults match the field initializers.
		pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL",
				false);
		pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING",
				true);
	}

	private void applyScrollListener() {
		// A new listener replaces any earlier one each time this runs.
		listView.setOnScrollListener(new RVOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling,RecentlyViewed.this));
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs after any `onRestoreInstanceState`, so restored pause flags take effect.
		applyScrollListener();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Empties the static `displayedImages` collection of `RVAnimateFirstDisplayListener`,
		// which outlives this activity.
		RVAnimateFirstDisplayListener.displayedImages.clear();

	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
