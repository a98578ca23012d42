/*
 * Shows a paged list of recipes for the ingredient set in the sids extra, loaded by FoodListTask,
 * and opens Content for a tapped row. The filter button hands filterStr and the current wheel
 * indices to FilterDialog. A result code of 1 stores the chosen type, value and indices, resets
 * paging and reloads. IsFirstLoad, IsLoadMore and page are public state that this activity shares
 * with the task, since each task is given the activity itself. The scroll listener is also given
 * the activity, the image loader and the pause flags.
 */
package com.caltarel.groupdishes.food;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.food.adapter.FoodListAdapter;
import com.caltarel.groupdishes.food.entity.NewsTitle;
import com.caltarel.groupdishes.food.listener.FLOnScrollListener;
import com.caltarel.groupdishes.food.task.FoodListTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodList extends BaseActivity {
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public List<NewsTitle> list = new ArrayList<NewsTitle>();
	public DisplayImageOptions options;
	public FoodListAdapter mAdapter;
	public ProgressBar pb;
	/**
	 * These flags are handed to FLOnScrollListener only once, when the listener is built in
	 * onCreate.
	 */
	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;
	public View footView;
	/**
	 * Set true before each fresh load, both in onCreate and after a filter result.
	 */
	public boolean IsFirstLoad = false;
	public boolean IsLoadMore = false;
	public int page = 1;
	public int typeIndex = 0;
	public int valueIndex = 0;
	public String sids = "";
	public String type = "";
	public String value = "";
	/**
	 * Never assigned in this class, and the filter button does nothing while it is null or empty.
	 */
	public String filterStr = "";
	
	public ListView listView;
	private TextView bigTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_list);
		bigTitle = (TextView) findViewById(R.id.big_title);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.nopic)
		.showImageForEmptyUri(R.drawable.nopic)
		.showImageOnFail(R.drawable.nopic).cacheInMemory()
		.cacheOnDisc().build();
		footView =LayoutInflater.from(FoodList.this).inflate(R.layout.list_more, null);
		
		pb = (ProgressBar) findViewById(R.id.list_pb);
		listView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FoodList.this.finish();
			}
		});
		findViewById(R.id.griddle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(FoodList.this, "CombinResultPage","CombinResultFilt");
				if(filterStr != null && !"".equals(filterStr)){
					Intent intent = new Intent(FoodList.this,FilterDialog.class);
					intent.putExtra("filterStr", filterStr);
					intent.putExtra("typeIndex", typeIndex);
					intent.putExtra("valueIndex", valueIndex);
					startActivityForResult(intent, 1);
				}
			}
		});
		applyScrollListener();
		this.IsFirstLoad = true;
		// Read before FoodListTask starts, so the first load has the ingredient set.
		sids = getIntent().getStringExtra("sids");
		bigTitle.setText(getIntent().getStringExtra("title"));
		new FoodListTask(this).execute();
	
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position >= list.size()) return; // the "more" footer
				MobclickAgent.onEvent(FoodList.this, "CombinResultPage","CombinResultSelected");
				Intent intent = new Intent(FoodList.this, Content.class);
				// The row's commid is passed to Content under the meishi_id key.
				intent.putExtra("meishi_id", list.get(position).getCommid());
				startActivity(intent);
			}
		});
		
		MobclickAgent.onEvent(FoodList.this, "CombinResultPage");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
		Log.i("Activity", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Missing keys fall back to false for scroll and true for fling, while the field
			// defaults are both true.
			pauseOnScroll = savedInstanceState.getBoolean(
					"STATE_PAUSE_ON_SCROLL", false);
			pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING",
					true);
		}
	}

	private void applyScrollListener() {
		listView.setOnScrollListener(new FLOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling, this));
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Only result code 1 reloads, and the request code is not checked. A FilterDialog closed
        // through its back button sets no result, so RESULT_CANCELED (0) arrives and falls to
        // default.
        switch(resultCode){  
	        case 1:  
			    this.IsFirstLoad = true;  
			    // Page goes back to 1, so the filtered load starts from the first page.
			    this.page = 1;
			    type = data.getStringExtra("type");
			    value = data.getStringExtra("value");
			    typeIndex = data.getIntExtra("typeIndex", 0);
			    valueIndex = data.getIntExtra("valueIndex", 0);
			    new FoodListTask(this).execute();
			    break;  
	        default:
	        	break;
        }  
    }
}
