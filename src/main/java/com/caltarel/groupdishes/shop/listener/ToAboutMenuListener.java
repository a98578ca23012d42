/*
 * Switches the shopping-list screen to its related-recipes tab. It gives toAboutMenu the top-bar
 * background and white text, removes toShopList's background and greys its text, then runs
 * AboutMenuTask to load the view. ToShoppingListListener applies the mirror-image styling.
 */
package com.caltarel.groupdishes.shop.listener;

import android.graphics.Color;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.task.AboutMenuTask;
import com.umeng.analytics.MobclickAgent;

/*****
 * “相关菜单”按钮点击事件监听<br>
 * 点击时加载“相关菜单”视图
 ********/
public class ToAboutMenuListener implements View.OnClickListener {
	
	private ShoppingList mList;
	
	/******
	 * @param mList 购物清单对象
	 * ******/
	public ToAboutMenuListener(ShoppingList mList) {
		this.mList=mList;
	}

	/*****
	 * 加载“相关菜单”视图
	 * ******/
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mList, "ShopListPage", "SwitchToRecipe");
		//改变按钮图片
		mList.toShopList.setBackgroundDrawable(null);
		mList.toAboutMenu.setBackgroundResource(R.drawable.search_topbar_btn);
		//改变按钮字体视图
		mList.toAboutMenu.setTextColor(Color.WHITE);
		// Grey 0x999999 marks the inactive tab, the same value ToShoppingListListener uses.
		mList.toShopList.setTextColor(Color.argb(0xff, 0x99, 0x99, 0x99));
		//加载视图
		new AboutMenuTask(mList).execute();
	}
}
