/*
 * Handles the shopping-list button on the recipe screen by showing a two-item dialog. The first
 * item adds this recipe's ingredients to the saved shopping list or removes them from it, and the
 * second opens the shopping list screen. The saved list is a List of Shop objects that TreatRom
 * reads and writes at a fixed app-data path. A running count of added recipes is kept as a string
 * under "shoplistcount" in mContent.helper. The button's tag text holds the state: it is both the
 * label of the first item and the switch between adding and removing, and each branch flips it
 * along with the icon and the text color.
 */
package com.caltarel.groupdishes.content.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加到购物清单事件
 * 
 * 
 */
public class CShopListListener implements View.OnClickListener {

	private static final String TAG = "Listener";

	private Content mContent;

	/**
	 * Number of recipes added, reloaded from storage on each tap and written back after an add or
	 * a remove.
	 */
	int count = 0;

	public CShopListListener(Content c) {
		this.mContent = c;
	}

	@Override
	public void onClick(View v) {
		String strCount = mContent.helper.getValue("shoplistcount");
		// An empty stored value counts as zero; e.g. a stored "3" becomes 3.
		if (!"".equals(strCount)) {
			count = Integer.parseInt(strCount);
		} else {
			count = 0;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContent);
		builder.setTitle("操作选项");
		// The first label is whatever the button's tag says now, so it names the action that item
		// will take.
		CharSequence[] items = new CharSequence[] {
				mContent.addShoppingList.getTag() + "", "进入购物清单" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0: {

					// Adding or removing works only while the upload view is visible; otherwise a
					// notice dialog says there is nothing to buy.
					if (mContent.upload.getVisibility() == View.VISIBLE) {
						if ("添加到购物清单".equals(mContent.addShoppingList.getTag())) {
							
							MobclickAgent.onEvent(mContent, "RecipeDetailPage", "AddShopList");
							
							// The count goes up by one for each recipe, not for each ingredient.
							count++;
							Object obj = TreatRom
									.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
							List<Shop> list = (List<Shop>) obj;
							// A null read, as when nothing has been saved yet, starts from an
							// empty list.
							if (list == null) {
								list = new ArrayList<Shop>();
							}

							// When no ingredient entries are loaded, one Shop carrying just the
							// recipe id and title is added, so the recipe still appears in the
							// list.
							if (mContent.shoppingList == null
									|| mContent.shoppingList.size() <= 0) {
								if (mContent.shoppingList == null) {
									mContent.shoppingList = new ArrayList<Shop>();
								}
								Shop shop = new Shop();
								shop.setId(Content.meishi_id);
								shop.setTitle(mContent.content.getTitle());
								mContent.shoppingList.add(shop);
							}
							Log.i(TAG, "mContent.shoppingList="
									+ mContent.shoppingList);
							// Entries are appended as they are, with no check for ones already
							// saved.
							list.addAll(mContent.shoppingList);

							TreatRom
									.write(
											list,
											"/data/data/com.caltarel.groupdishes/shoplist.code");

							Toast.makeText(mContent, "主料和辅料添加到购物清单",
									Toast.LENGTH_SHORT).show();
							// Flipping the tag makes the next first item a removal; the pressed
							// icon and the blue text mark the added state.
							mContent.addShoppingList.setTag("移出购物清单");
							Drawable drawable = mContent.getResources()
									.getDrawable(R.drawable.bot_shop_icon_down);
							drawable.setBounds(0, 0, drawable
									.getMinimumWidth(), drawable
									.getMinimumHeight());
							mContent.addShoppingList.setCompoundDrawables(null,
									drawable, null, null);
							mContent.addShoppingList.setTextColor(Color.argb(
									255, 91, 168, 237));

							mContent.helper.putValue("shoplistcount", count
									+ "");

						} else {

							MobclickAgent.onEvent(mContent, "RecipeDetailPage", "RemoveShopList");
							
							Object obj = TreatRom
									.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
							List<Shop> list = (List<Shop>) obj;
							if (list == null) {
								list = new ArrayList<Shop>();
							}

							// Keeps each saved entry whose id differs from this recipe's id as
							// text, so every entry of this recipe is dropped, e.g. several
							// ingredients saved under one id.
							List<Shop> newList = new ArrayList<Shop>();
							for (int i = 0; i < list.size(); i++) {
								if (!(Content.meishi_id + "").equals(list.get(
										i).getId())) {
									newList.add(list.get(i));
								}
							}

							Log.i(TAG, "newList=" + newList);

							TreatRom
									.write(
											newList,
											"/data/data/com.caltarel.groupdishes/shoplist.code");

							Toast.makeText(mContent, "移出成功", Toast.LENGTH_SHORT)
									.show();
							mContent.addShoppingList.setTag("添加到购物清单");
							Drawable drawable = mContent.getResources()
									.getDrawable(R.drawable.bot_shop_icon);
							drawable.setBounds(0, 0, drawable
									.getMinimumWidth(), drawable
									.getMinimumHeight());
							mContent.addShoppingList.setCompoundDrawables(null,
									drawable, null, null);
							mContent.addShoppingList.setTextColor(Color.argb(
									255, 191, 191, 191));

							// The count never drops below zero, e.g. 0 stays 0.
							if (count > 0) {
								count--;
							}
							mContent.helper.putValue("shoplistcount", count
									+ "");
						}
					} else {
						new AlertDialog.Builder(
								mContent).setTitle("提示").setMessage("没有需要购买的食材")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					}
					break;
				}
				case 1:
					Intent intent = new Intent(mContent, ShoppingList.class);
					intent.putExtra("isshowback", "true");
					// Started for result with request code 1, with "isshowback" set to the string
					// "true".
					mContent.startActivityForResult(intent, 1);
					mContent.overridePendingTransition(R.anim.push_left_in,
							R.anim.hold);
					break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}
}
