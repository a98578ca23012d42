/*
 * Opens the AddMenu screen for a result, with request code 1 and a slide-in transition.
 * AddMenuOkListener later sets result 3 and finishes that screen after it appends the new item.
 */
package com.caltarel.groupdishes.shop.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.shop.AddMenu;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.umeng.analytics.MobclickAgent;

/*****
 * 添加新的材料按钮点击事件监听<br>
 * 当点击时跳转至添加材料的Activity
 *******/
public class ToAddMenuListener implements View.OnClickListener {

	private ShoppingList mList;
	/******
	 * @param mList 购物清单对象
	 * ******/
	public ToAddMenuListener(ShoppingList mList) {
		this.mList=mList;
	}

	/****
	 * 跳转至添加材料的Activity
	 ******/
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mList, "ShopListPage", "AddMaterial");
		Intent intent = new Intent(mList,AddMenu.class);
		mList.startActivityForResult(intent, 1);
  	    // overridePendingTransition has to follow startActivityForResult to apply to this
  	    // transition.
  	    mList.overridePendingTransition(R.anim.push_left_in,R.anim.hold);
	}

}
