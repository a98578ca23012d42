/*
 * Shopping-list screen: it wires its buttons and scroll area to listener classes that receive this
 * activity, then loads the list through ShoppingListsTask. NewLoad compares the stored userid with
 * olduserid so that after a user switch the previous user's list can be cleared from shoplist.code
 * before loading. Screens started from here return result codes that onActivityResult maps to
 * saving a remark, reloading related menus, reloading the list or closing. The public fields are
 * exposed so that the objects given this activity can reach them.
 */
package com.caltarel.groupdishes.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.shop.listener.ClearListener;
import com.caltarel.groupdishes.shop.listener.SendListListener;
import com.caltarel.groupdishes.shop.listener.ShoppingListOnTouchListener;
import com.caltarel.groupdishes.shop.listener.ToAboutMenuListener;
import com.caltarel.groupdishes.shop.listener.ToAddMenuListener;
import com.caltarel.groupdishes.shop.listener.ToShoppingListListener;
import com.caltarel.groupdishes.shop.task.AboutMenuTask;
import com.caltarel.groupdishes.shop.task.ShoppingListsTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 购物清单
public class ShoppingList extends BaseActivity {
	// 清单条目
	public List<Shop> titles = new ArrayList<Shop>();
	public String sendContent;
	// 备注
	public TextView remark = null;

	public TextView toShopList = null;
	public TextView toAboutMenu = null;
	private boolean isFirst = false;
	public int width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_list);
		width = this.getwidth();

		isFirst = true;
		findViewById(R.id.clear).setOnClickListener(new ClearListener(this));
		toShopList = (TextView) findViewById(R.id.to_shoppinglist);
		toAboutMenu = (TextView) findViewById(R.id.to_aboutmenu);
		toShopList.setOnClickListener(new ToShoppingListListener(this));
		toAboutMenu.setOnClickListener(new ToAboutMenuListener(this));
		findViewById(R.id.scrollview).setOnTouchListener(
				new ShoppingListOnTouchListener(this));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShoppingList.this.finish();

			}
		});
		findViewById(R.id.add_men).setOnClickListener(
				new ToAddMenuListener(this));
		findViewById(R.id.send_list).setOnClickListener(
				new SendListListener(this));

		NewLoad();
        MobclickAgent.onEvent(this, "ShopListPage");
	}

	public void NewLoad() {
		// olduserid and userid come from helper; every path below ends in one ShoppingListsTask
		// load, though the user-switch path waits for a dialog button.
		String oldUserId = helper.getValue("olduserid");
		Log.i("Activity", "oldUserId=" + oldUserId
				+ (oldUserId != null && !"".equals(oldUserId.trim())));

		// With no recorded previous user there is nothing to clear, so the list loads directly.
		if (oldUserId == null || "".equals(oldUserId)) {
			new ShoppingListsTask(ShoppingList.this).start();

		}

		else {
			// 换了用户时询问是否清空上一用户的清单
			String userId = helper.getValue("userid");
			if (userId != null && !"".equals(userId)
					&& userId.equals(oldUserId)) {
				new ShoppingListsTask(ShoppingList.this).start();
			} else if (userId != null && !"".equals(userId)
					&& !userId.equals(oldUserId)) {

				// A different, non-empty current user triggers the question; dismissing the dialog
				// without pressing a button runs neither handler, so no load starts.
				new AlertDialog.Builder(ShoppingList.this)
						.setTitle("提示").setMessage("是否清空上一用户购物清单记录？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// olduserid is cleared on both answers so the question is not
								// asked again; confirming also overwrites shoplist.code with null
								// before loading, discarding the stored entries.
								helper.putValue("olduserid", "");
								TreatRom.write(null, "/data/data/"
										+ "com.caltarel.groupdishes"
										+ "/shoplist.code");
								new ShoppingListsTask(ShoppingList.this).start();

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								helper.putValue("olduserid", "");
								new ShoppingListsTask(ShoppingList.this).start();

							}
						}).show();

			} else {
				// A missing or empty current userid loads without asking.
				new ShoppingListsTask(ShoppingList.this).start();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Result code 4 is set before finishing so the caller can recognise a back-key exit;
			// super.onKeyDown still runs afterwards.
			setResult(4);
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch uses resultCode, not requestCode, so the codes 1, 2, 3 and 5 must keep the same
		// meaning across every screen this activity starts.
		switch (resultCode) {
		case 1:// 添加备注返回值
			String datas = data.getStringExtra("remark");
			Log.i("Activity", "datas=" + datas);
			if (datas != null && !"".equals(datas)) {
				remark.setText(datas);
				// Assumes titles holds at least one entry and remark has been assigned, since
				// neither is set in this class; the remark is kept on the first entry, and the
				// whole list is then rewritten to shoplist.code.
				titles.get(0).setRemark(datas);
				// 写入序列化文件
				TreatRom.write(titles, "/data/data/" + "com.caltarel.groupdishes"
						+ "/shoplist.code");
			}
			break;
		case 2:// 添加菜谱返回值

			new AboutMenuTask(ShoppingList.this).execute();
			break;
		case 3:
			new ShoppingListsTask(ShoppingList.this).start();
			break;
		case 5:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
