/*
 * Opens the recipe content page for a tapped related-recipe title, passing the view's tag as the
 * meishi_id extra. A tag equal to the string "0" opens nothing.
 */
package com.caltarel.groupdishes.shop.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.umeng.analytics.MobclickAgent;

/*****
 * 相关菜单标题栏点击监听
 *******/
public class AboutMenuTitleListener implements View.OnClickListener {

	private ShoppingList mList;
	
	/******
	 * @param mList 购物清单对象
	 * ******/
	public AboutMenuTitleListener(ShoppingList mList) {
		this.mList=mList;
	}
	/**
	 * 跳转到内容页面
	 *****/
	@Override
	public void onClick(View v) {
		// Calling equals on the literal lets a null tag pass the check instead of throwing.
		if(!"0".equals(v.getTag())){
			MobclickAgent.onEvent(mList, "ShopListPage", "SelectedRecipe");
			Intent intent = new Intent(mList,Content.class);
	        // Concatenating with "" turns the tag into a String, so a null tag becomes "null".
	        intent.putExtra("meishi_id", v.getTag()+"");
	        // Request code 1 is also the code ToAddMenuListener uses.
	        mList.startActivityForResult(intent, 1);
	      	mList.overridePendingTransition(R.anim.push_left_in,R.anim.hold);
		}
	}

}
