/*
 * Switches back to the shopping-list tab. It gives toShopList the top-bar background and white
 * text, removes toAboutMenu's background and greys its text, then starts ShoppingListsTask to
 * rebuild the list. The styling mirrors ToAboutMenuListener.
 */
package com.caltarel.groupdishes.shop.listener;

import android.graphics.Color;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.task.ShoppingListsTask;
import com.umeng.analytics.MobclickAgent;

/*****
 * “购物清单”按钮点击事件监听<br>
 * 点击时加载“购物清单”视图
 ********/
public class ToShoppingListListener implements View.OnClickListener {
	
	private ShoppingList mList;

	/******
	 * @param mList 购物清单对象
	 * ******/
	public ToShoppingListListener(ShoppingList mList) {
		this.mList=mList;
	}
	/*****
	 * 加载“购物清单”视图
	 * ******/
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mList, "ShopListPage", "SwitchToList");
		//改变按钮图片
		mList.toShopList.setBackgroundResource(R.drawable.search_topbar_btn);
		// Removing this background leaves only toShopList highlighted, so exactly one tab looks
		// selected.
		mList.toAboutMenu.setBackgroundDrawable(null);
		//改变按钮字体视图
		mList.toShopList.setTextColor(Color.WHITE);
		mList.toAboutMenu.setTextColor(Color.argb(0xff, 0x99, 0x99, 0x99));
		//加载视图
		new ShoppingListsTask(mList).start();
	}

}
