/*
 * A fragment that shows the foods in its shared list as a grid and controls the host Main
 * activity's start-group button. Refresh starts MyFoodTask on this fragment, and a result code of
 * 1 from a child screen calls Refresh again. The edit button switches every item in or out of
 * delete mode. Leaving delete mode re-enables start-group only if some item is chosen. When
 * start-group's tag is "true", pressing it joins the chosen items' ids and titles and opens
 * FoodGroup. Every getActivity() use is cast to Main, so the host must be a Main.
 */
package com.caltarel.groupdishes.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseFragment;
import com.caltarel.groupdishes.food.adapter.MyFoodAdapter;
import com.caltarel.groupdishes.food.entity.Food;
import com.caltarel.groupdishes.food.listener.MyFoodGridViewItemListener;
import com.caltarel.groupdishes.food.task.MyFoodTask;
import com.caltarel.groupdishes.main.Main;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * myFood界面
 */
public class MyFood extends BaseFragment {
	private ImageView add;

	public ImageView edit;

	public View view;

	public GridView gridview;

	public Animation animation;

	// 用来存储数据
	public List<Food> list = new ArrayList<Food>();
	// 适配器
	public MyFoodAdapter mAdapter;

	public boolean isFirstLoad = false;

	private Animation showAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstLoad = true;

		// Loaded once here and attached to rdoStartGroup by showStartGroup. Its start callback
		// makes both group buttons visible as the animation begins.
		showAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.show_start_group);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				((Main) getActivity()).rdoStartGroup.setVisibility(View.VISIBLE);
				((Main) getActivity()).startGroup.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("Fragment", "onSaveInstanceState");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_food, null);
		gridview = (GridView) view.findViewById(R.id.gridview);

		add = (ImageView) view.findViewById(R.id.add);
		edit = (ImageView) view.findViewById(R.id.edit);
		// Starts AddFood with request code 1, so its result reaches onActivityResult. The
		// transition override must follow the start to slide the new screen in.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "HomePage", "HomeAddClick");
				Intent intent = new Intent(getActivity(), AddFood.class);
				MyFood.this
						.startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.hold);
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "HomePage", "HomeEditClick");
				// An empty list does nothing, so the icon and the view's tag keep their current
				// state.
				int size = list.size();
				if (size > 0) {
					// The edit view's tag holds the mode: "完成" means delete mode is on and this
					// click leaves it.
					if ("完成".equals(v.getTag())) {
						boolean isChoose = false;
						for (int i = 0; i < size; i++) {
							if (list.get(i).isChoose()) {
								isChoose = true;
								break;
							}
						}
						// If no item is chosen, start-group stays disabled from when delete mode
						// was entered.
						if (isChoose) {
							((Main) getActivity()).startGroup.setTag("true");
							((Main) getActivity()).startGroup
									.setImageResource(R.drawable.start_groupxml);
						}
						edit.setImageResource(R.drawable.food_editxml);
						v.setTag("编辑");
						for (int i = 0; i < size; i++) {
							list.get(i).setShowDelete(false);
						}
					} else {
						((Main) getActivity()).startGroup.setTag("false");
						((Main) getActivity()).startGroup
								.setImageResource(R.drawable.group_noclick);
						// Entering delete mode sets start-group's tag to "false" and its image to
						// the greyed one, so a group cannot be started while deleting.
						edit.setImageResource(R.drawable.food_okxml);
						v.setTag("完成");
						for (int i = 0; i < size; i++) {
							list.get(i).setShowDelete(true);
						}
					}
					// Redraws the grid so every cell picks up its new showDelete flag.
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// 主食界面九宫格中的图片动画效果
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.my_food_click);
		// 为gridview绑定一个事件监听器，用来监听点击事件的响应
		gridview.setOnItemClickListener(new MyFoodGridViewItemListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both calls run here rather than in onCreateView because they need the attached Main
		// activity.
		Refresh();
		showStartGroup();

		((Main) getActivity()).startGroup.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Appending "" turns a null tag into "null", so an unset tag is ignored
						// like "false".
						if ("true".equals(v.getTag() + "")) {
							int size = list.size();
							String ids = "";
							String name = "";
							int j = 0;
							// Example: chosen items with ids 3 and 7 and titles A and B give ids
							// "3,7," (trailing comma kept) and a title of "A+B" once substring
							// drops the last "+". The count j then names the event, e.g.
							// "HomeBeginCombination2".
							for (int i = 0; i < size; i++) {
								if (list.get(i).isChoose()) {
									ids += list.get(i).getId() + ",";
									name += list.get(i).getTitle() + "+";
									j++;
								}
							}
							MobclickAgent.onEvent(getActivity(), "HomePage",
							"HomeBeginCombination"+j);
							Intent intent = new Intent(getActivity(),
									FoodGroup.class);
							intent.putExtra("title",
									name.substring(0, name.length() - 1));
							intent.putExtra("ids", ids);
							MyFood.this.startActivityForResult(intent,
									1);
						}
					}
				});
	}

	public void Refresh() {
		// Each call starts a new MyFoodTask for this fragment.
		new MyFoodTask(this).start();
	}

	public void showStartGroup() {
		((Main) getActivity()).showStartGroup();
		((Main) getActivity()).rdoStartGroup
				.setAnimation(showAnimation);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The switch uses the result code, not the request code; AddFood and FoodGroup are both
		// started with request 1, and either one returning 1 reloads.
		switch (resultCode) {
		case 1:
			Refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean isCleanStack() {
		return true;
	}
}
