/*
 * Inflates the bottom bar layout and keeps references to its four tab containers (food, group, my,
 * setting), their icons and labels, and the two start-group images. All views are looked up once
 * in onCreateView, so isStartGroup depends on onCreateView having run first, because startGroup is
 * null until then. Click listeners are attached to the start-group image and the food container.
 */
package com.caltarel.groupdishes.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseFragment;

public class BottomBarFragment extends BaseFragment{
	private ImageView foodIcon;
	private TextView foodText;
	private LinearLayout food;
	private ImageView groupIcon;
	private TextView groupText;
	private LinearLayout group;
	private ImageView myIcon;
	private TextView myText;
	private LinearLayout my;
	private ImageView settingIcon;
	private TextView setttingText;
	private LinearLayout setting;
	private ImageView startGroup;
	private View bottomBar;
	private ImageView hideStartGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the layout's root are not resolved
		// against container; the fragment framework attaches the returned view itself.
		bottomBar = inflater.inflate(R.layout.bottombar,null);
		food = (LinearLayout) bottomBar.findViewById(R.id.food);
		foodIcon = (ImageView) bottomBar.findViewById(R.id.food_icon);
		foodText = (TextView) bottomBar.findViewById(R.id.food_text);
		
		group = (LinearLayout) bottomBar.findViewById(R.id.group);
		groupIcon = (ImageView)bottomBar.findViewById(R.id.group_icon);
		groupText = (TextView)bottomBar.findViewById(R.id.group_text);
		
		my =(LinearLayout)bottomBar.findViewById(R.id.my);
		myIcon = (ImageView)bottomBar.findViewById(R.id.my_icon);
		myText = (TextView)bottomBar.findViewById(R.id.my_text);
		
		setting = (LinearLayout)bottomBar.findViewById(R.id.setting);
		settingIcon = (ImageView)bottomBar.findViewById(R.id.setting_icon);
		setttingText = (TextView)bottomBar.findViewById(R.id.setting_text);
		
		hideStartGroup = (ImageView)bottomBar.findViewById(R.id.hide_start_group);
		startGroup = (ImageView)bottomBar.findViewById(R.id.start_group);

		// Listeners are set on the views found above, so the lookups must come first or these
		// calls hit null.
		startGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		food.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return bottomBar;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 根据是否可发起组团，把组团按钮设为可点击或灰色的图片
	 */
	public void isStartGroup(boolean isStart){
		// true shows the start_groupxml drawable and false shows the group_noclick one; only the
		// image changes, and the click listener stays attached in both cases.
		if(isStart){
			startGroup.setImageResource(R.drawable.start_groupxml);
		}else{
			startGroup.setImageResource(R.drawable.group_noclick);
		}
		
	}
	/**
	 * Overrides the BaseFragment hook with a constant false; how that value is used is decided in
	 * BaseFragment.
	 */
	@Override
	public boolean isCleanStack() {
		return false;
	}


}
