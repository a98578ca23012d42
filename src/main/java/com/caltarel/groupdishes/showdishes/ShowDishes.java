/*
 * Activity listing shared dishes for the id and title passed in its Intent. onCreate binds the
 * list, title view and footer view, installs touch, item-click and upload listeners that receive
 * the activity, and starts ShowDishesTask with IsFirstLoad set. The pause-on-scroll and
 * pause-on-fling flags survive recreation through the saved-state bundle and are handed to the
 * scroll listener in onResume. Closing through finish always reports result code 2 to the caller.
 */
package com.caltarel.groupdishes.showdishes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.showdishes.adapter.ShowDishesAdapter;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.caltarel.groupdishes.showdishes.listener.ListItemListener;
import com.caltarel.groupdishes.showdishes.listener.ListOnScrollListener;
import com.caltarel.groupdishes.showdishes.listener.SDAnimateFirstDisplayListener;
import com.caltarel.groupdishes.showdishes.listener.ShowDishesOnTouchListener;
import com.caltarel.groupdishes.showdishes.listener.ToUploadListener;
import com.caltarel.groupdishes.showdishes.task.ShowDishesTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowDishes extends BaseActivity{
    public static final String PARAM = "id";
   
	/**
	 * Singleton image loader handed, together with the two pause flags, to ListOnScrollListener.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    public ListView listView = null;
    public View footView;
    public ArrayList<Dishes> list = new ArrayList<Dishes>();//存储数据的list
    public ShowDishesAdapter adapter = null;
    public TextView bigTitle = null;
    public String id = "";//页面的id
    public boolean IsFirstLoad = false;//第一次加载
    public boolean IsLoadMore = false;//load more
    public int curPage = 1;//加载的页数
    public int num = 0;
    public String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_dishes);
        listView = (ListView)findViewById(R.id.listview);
        bigTitle = (TextView)findViewById(R.id.big_title);
        footView = LayoutInflater.from(this).inflate(R.layout.list_more, null);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			}
		});
		listView.setOnTouchListener(new ShowDishesOnTouchListener(this));
        listView.setOnItemClickListener(new ListItemListener(this));
        findViewById(R.id.upload).setOnClickListener(new ToUploadListener(this));
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		Log.i("Activity","id="+id);
        // Set just before the task starts, so the task begins in first-load state.
        IsFirstLoad = true;//第一次加载
        new ShowDishesTask(this).execute();//加载数据并显示在列表中
        
		MobclickAgent.onEvent(this,"SharePhotoListPage");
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
        // Defaults false and true match the field initialisers, so a bundle missing these keys
        // restores the initial values.
        pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL", false);
        pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING", true);
    }
    /**
     * 注册listView滚动监听
     */
	private void applyScrollListener() {
		// The boolean flags are passed by value at construction, so a later change to the fields
		// takes effect only when this method runs again.
		listView.setOnScrollListener(new ListOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling, this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onRestoreInstanceState before onResume, so the listener built here sees
        // the restored flags; it is rebuilt on each resume.
        applyScrollListener();//添加滚动监听
    }
    
    @Override
    public void finish() {
        // Result code 2 is set in finish itself, so the back button handler and any other path
        // through finish report the same code.
        setResult(2);
        super.finish();
    }

	@Override
	public boolean isCleanStack() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the static displayedImages collection of SDAnimateFirstDisplayListener after the
		// back press has been handled.
		SDAnimateFirstDisplayListener.displayedImages.clear();
	}
    
}
