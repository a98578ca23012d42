/*
 * Shows the full list of dish groups in a fragment: a ListView with a search header and a blank
 * footer, a progress bar, and the public list that the rows are built from. refresh() empties that
 * list and starts a FoodGroupAllTask, handing it this fragment. The search box is watched by an
 * FGSearchTextWatcher that is also given this fragment. Tapping a group opens FoodList with that
 * group's sids and title, and the search button opens FoodGroupSearch with the typed text.
 */
package com.caltarel.groupdishes.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseFragment;
import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.group.adapter.FoodGroupAllAdapter;
import com.caltarel.groupdishes.group.entity.Group;
import com.caltarel.groupdishes.group.listener.FGSearchTextWatcher;
import com.caltarel.groupdishes.group.task.FoodGroupAllTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodGroupAll extends BaseFragment{
	private View view;
	private View headerView;
	public ListView listview;
	public ProgressBar pb;
	/**
	 * refresh clears this list in place rather than replacing the object, so anyone holding this
	 * reference keeps seeing its current contents.
	 */
	public List<Group> list = new ArrayList<Group>();
	public FoodGroupAllAdapter mAdapter;
	public ImageView clear;
	public EditText searchText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.food_group_all, null);
		pb = (ProgressBar) view.findViewById(R.id.list_pb);
		headerView = inflater.inflate(R.layout.food_group_all_header, null);
		clear = (ImageView) headerView.findViewById(R.id.clear);
		listview = (ListView) view.findViewById(R.id.listview);
		// The header takes list position 0, which pushes every group row down by one in the click
		// handler below.
		listview.addHeaderView(headerView);
		TextView footView = new TextView(getActivity());
		footView.setLayoutParams(new AbsListView.LayoutParams(5, px2dip(getActivity(), 10)));
		// This blank footer adds space below the last row. It sits at position list.size()+1,
		// which the click guard leaves out.
		listview.addFooterView(footView);
		searchText = (EditText) headerView.findViewById(R.id.search_text);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Positions 1 to list.size() are group rows. For example, with 3 groups, positions
				// 1-3 open groups 0-2, while 0 (the header) and 4 (the footer) do nothing.
				if (position>0&&list.size()>0&&position<=list.size()) {
					MobclickAgent.onEvent(getActivity(), "CombinPage", "CombinPageSelected");
					Intent toFoodList = new Intent(getActivity(),FoodList.class);
					int i = position>0?position-1:position; //减掉HeaderView的一行
					toFoodList.putExtra("sids", list.get(i).getSids());
					toFoodList.putExtra("title", list.get(i).getTitle());
					startActivity(toFoodList);
					getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.hold);
				}
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {  //清除按钮点击监听事件
			@Override
			public void onClick(View v) {
				searchText.setText("");
			}
		});
		searchText.addTextChangedListener(new FGSearchTextWatcher(this));    //输入框监听事件，监听输入框字符的变化
		headerView.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() { //搜索按钮点击监听事件
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "CombinPage", "CombinSearch");
				// Adding "" turns the Editable into a String. Empty input only shows a toast and
				// opens nothing.
				String s = searchText.getText()+"";
				if (s==null||"".equals(s)) {
					Toast.makeText(getActivity(), "请输入查询条件！", Toast.LENGTH_SHORT).show();
					return ;
				}
				Intent toSearch = new Intent(getActivity(),FoodGroupSearch.class);
				toSearch.putExtra("search", s);
				startActivity(toSearch);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.hold);
			}
		});
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("Fragment", "onAttach");
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.i("Fragment", "onResume");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "CombinPage");//友盟分析
	}
	@Override
	public boolean isCleanStack() {
		return true;
	}
	/**
	 * Empties list before a new FoodGroupAllTask runs with this fragment. Each call starts another
	 * task.
	 */
	public void refresh(){
		list.clear();
		FoodGroupAllTask foodGroupAllTask = new FoodGroupAllTask(this);
		foodGroupAllTask.execute();
	}
}
