/*
 * Empties the shopping list after the user confirms in a dialog. It writes null to the shop-list
 * file, clears the SMS text and the stored count, then starts ShoppingListsTask to rebuild the
 * view. Every click is logged to analytics, even if the user then cancels.
 */
package com.caltarel.groupdishes.shop.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.task.ShoppingListsTask;
import com.umeng.analytics.MobclickAgent;

/*****
 * 购物清单清空事件监听
 *******/
public class ClearListener implements View.OnClickListener {

	private ShoppingList mList;
	
	/******
	 * @param mList 购物清单对象
	 * ******/
	public ClearListener(ShoppingList mList) {
		this.mList = mList;
	}

	/****
	 * 显示对话框让用户选择
	 ****/
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mList, "ShopListPage", "Empty");
		new AlertDialog.Builder(mList).setTitle("提示").setMessage("是否清空？")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				TreatRom.write(null, "/data/data/com.caltarel.groupdishes/shoplist.code");
				// With sendContent empty, SendListListener shows its no-list toast until the text
				// is filled again.
				mList.sendContent="";
				// The count is stored as the string "0" under the key shoplistcount.
				mList.helper.putValue("shoplistcount", "0");
				new ShoppingListsTask(mList).start();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

}
