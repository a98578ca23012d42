/*
 * Shows the user's shared dish photos in a grid and loads further pages on request; MyWorkTask
 * receives this activity and works through its public fields (results, adapter, gridview, more,
 * page and the load flags). The first fetch starts in onCreate while the load-more label is
 * hidden. Tapping a photo opens its dish detail only when its review status allows it.
 */
package com.caltarel.groupdishes.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.my.adapter.UserInfoMenuAdapter;
import com.caltarel.groupdishes.my.entity.Result;
import com.caltarel.groupdishes.my.task.MyWorkTask;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyWork extends BaseActivity {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	public List<Result> results = new ArrayList<Result>();

	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;
	public UserInfoMenuAdapter adapter;
	public GridView gridview;
	public TextView more;
	public boolean isFirstLoad = true;
	public ScrollView scrollView;
	public boolean isLoadMore = false;
	public int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_menu);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		more = (TextView) findViewById(R.id.more);
		more.setVisibility(View.GONE);
		more.setText("点击加载更多数据……");
		gridview = (GridView) findViewById(R.id.gridview);
		new MyWorkTask(this).execute();
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyWork.this, "MySharePhotoPage", "LoadMore");
				// page is advanced and isLoadMore set before the task starts, so the task sees the
				// next page number, for example 2 after the first tap.
				page++;
				isLoadMore = true;
				new MyWorkTask(MyWork.this).execute();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyWork.this.finish();

			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(MyWork.this, "MySharePhotoPage", "SharePhotoSelected");
				Log.i("Activity", "执行");
				String status = results.get(position).getStatus();
				// Statuses 0 and 2 are the ones UserInfoMenuAdapter labels as awaiting review or
				// rejected; those items stay closed, while every other status, an empty one
				// included, opens the detail screen.
				if (!"0".equals(status) && !"2".equals(status)) {
						Intent intent = new Intent(MyWork.this, DishesContent.class);
						intent.putExtra("cmid", results.get(position).getId());
						intent.putExtra("pid", results.get(position).getPid());
						intent.putExtra("newsid", results.get(position).getNewsId());
						// The detail screen receives the tapped item's id as cmid, along with its
						// pid and newsid, and is started with request code 1.
						startActivityForResult(intent, 1);
						MyWork.this.overridePendingTransition(R.anim.push_left_in, R.anim.hold);

				}
			}
		});
		MobclickAgent.onEvent(MyWork.this, "MySharePhotoPage");
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}

}
