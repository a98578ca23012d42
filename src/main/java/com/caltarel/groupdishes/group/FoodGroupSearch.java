/*
 * Activity that shows the groups matching a search string. onCreate reads the "search" extra,
 * shows it as the title, and starts a FoodGroupSearchTask with this activity, whose list, pb,
 * listview and mAdapter fields are public. Tapping a row opens FoodList with that group's sids.
 */
package com.caltarel.groupdishes.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.group.adapter.FoodGroupSearchAdapter;
import com.caltarel.groupdishes.group.entity.Group;
import com.caltarel.groupdishes.group.task.FoodGroupSearchTask;

import java.util.ArrayList;
import java.util.List;

public class FoodGroupSearch extends BaseActivity{
	public ListView listview;
	public ProgressBar pb;
	public List<Group> list = new ArrayList<Group>();
	public FoodGroupSearchAdapter mAdapter;
	public String search = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_group);
		listview = (ListView) findViewById(R.id.listview);
		pb = (ProgressBar) findViewById(R.id.list_pb);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { finish(); }
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent toFoodList = new Intent(FoodGroupSearch.this,FoodList.class);
				// There is no header here, so position indexes list directly. The title passed on
				// is the search text, not the group's own title.
				toFoodList.putExtra("sids", list.get(position).getSids());
				toFoodList.putExtra("title", search);
				startActivity(toFoodList);
				overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
		// The launching intent must carry a non-null "search" extra, because replace is called on
		// it. Spaces show as plus signs, so "a b" is shown as "a+b".
		search = getIntent().getStringExtra("search");
		TextView bigTitle = (TextView) findViewById(R.id.big_title);
		bigTitle.setText(search.replace(" ", "+"));
		FoodGroupSearchTask foodGroupSearchTask = new FoodGroupSearchTask(this);
		foodGroupSearchTask.execute();
	}
	@Override
	public boolean isCleanStack() {
		return true;
	}
}
