/*
 * Shows the combinations that FoodGroupTask loads for the ingredient ids passed in the intent, and
 * opens FoodList for the one that is tapped. The title and ids extras are read before the task
 * starts. The task receives this activity, whose public list, adapter, list view and progress bar
 * fields it can reach.
 */
package com.caltarel.groupdishes.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.food.adapter.FoodGroupAdapter;
import com.caltarel.groupdishes.food.task.FoodGroupTask;
import com.caltarel.groupdishes.group.entity.Group;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodGroup extends BaseActivity {
	public List<Group> list = new ArrayList<Group>();
	public FoodGroupAdapter mAdapter;
	public ListView listview;
	public ProgressBar pb;
	public String ids = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_group);

		listview = (ListView) findViewById(R.id.listview);
		pb = (ProgressBar) findViewById(R.id.list_pb);

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FoodGroup.this.finish();
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MobclickAgent.onEvent(FoodGroup.this, "BeginCombinResultPage", "CombinResultSelected");
				Intent intent = new Intent(FoodGroup.this, FoodList.class);
				// The tapped group's sids and title become the extras that FoodList reads in its
				// onCreate.
				intent.putExtra("sids", list.get(position).getSids());
				intent.putExtra("title", list.get(position).getTitle());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.hold);
			}
		});
		TextView bigTitle = (TextView) findViewById(R.id.big_title);
		bigTitle.setText(getIntent().getStringExtra("title"));
		// Set before FoodGroupTask is started, so the ids are in place when the task runs.
		ids = getIntent().getStringExtra("ids");
		MobclickAgent.onEvent(FoodGroup.this, "BeginCombinResultPage");
		new FoodGroupTask(this).execute();
	}

	@Override
	public boolean isCleanStack() {
		return true;
	}

}
