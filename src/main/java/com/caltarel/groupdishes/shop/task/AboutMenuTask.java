/*
 * Loads the saved shopping list off the UI thread, groups it by recipe and then by section through
 * GroubByList, and rebuilds the content area with one header bar per recipe followed by section
 * labels and item rows. A missing file becomes an empty list, so the view is still cleared and
 * left blank. The list is kept in a field because onPostExecute hands the whole ungrouped list to
 * mList.titles.
 */
package com.caltarel.groupdishes.shop.task;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.shop.listener.AboutMenuDelListener;
import com.caltarel.groupdishes.shop.listener.AboutMenuTitleListener;
import com.caltarel.groupdishes.shop.util.GroubByList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关菜谱：按菜谱、再按主料/辅料/调料显示清单
 */
public class AboutMenuTask extends AsyncTask<Void, Void, Map<String, LinkedHashMap<String, List<Shop>>>> {
	private ShoppingList mList;
	private List<Shop> list;

	public AboutMenuTask(ShoppingList mList) {
		this.mList = mList;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, LinkedHashMap<String, List<Shop>>> doInBackground(Void... params) {
		list = (List<Shop>) TreatRom.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
		if (list == null) {
			list = new ArrayList<Shop>();
		}
		return GroubByList.AboutMenu(list);
	}

	@Override
	protected void onPostExecute(Map<String, LinkedHashMap<String, List<Shop>>> menus) {
		// 整个清单，AboutMenuDelListener按它写回文件
		mList.titles = list;
		LinearLayout content = (LinearLayout) mList.findViewById(R.id.shoppinglist_content);
		// Cleared first, so repeated runs do not stack duplicate views.
		content.removeAllViews();
		for (Map.Entry<String, LinkedHashMap<String, List<Shop>>> menu : menus.entrySet()) {
			LinearLayout bar = new LinearLayout(mList);
			bar.setBackgroundColor(Color.argb(0xff, 0x3a, 0x8f, 0xd8));
			TextView title = new TextView(mList);
			title.setText(menu.getKey());
			title.setTextColor(Color.WHITE);
			title.setPadding(20, 12, 20, 12);
			// 菜谱id，手动添加的为"0"
			title.setTag(menu.getValue().values().iterator().next().get(0).getId());
			title.setOnClickListener(new AboutMenuTitleListener(mList));
			bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView del = new TextView(mList);
			del.setText("删除");
			del.setTextColor(Color.WHITE);
			del.setPadding(20, 12, 20, 12);
			// The delete listener gets the recipe title, which is the same key this bar was built
			// from.
			del.setOnClickListener(new AboutMenuDelListener(mList, menu.getKey()));
			bar.addView(del);
			content.addView(bar);
			for (Map.Entry<String, List<Shop>> zft : menu.getValue().entrySet()) {
				// Items with an empty section key are listed straight under the recipe bar, with
				// no label.
				if (!"".equals(zft.getKey())) {
					TextView section = new TextView(mList);
					section.setText(zft.getKey());
					section.setTextColor(Color.argb(0xff, 0x99, 0x99, 0x99));
					section.setPadding(20, 8, 20, 8);
					content.addView(section);
				}
				for (Shop shop : zft.getValue()) {
					// Entries with an empty name are skipped, so a recipe can show a bar with no
					// rows under it.
					if (!"".equals(shop.getName())) {
						TextView row = new TextView(mList);
						row.setText(shop.getName() + "  " + shop.getNum());
						row.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
						row.setPadding(40, 12, 20, 12);
						content.addView(row);
					}
				}
			}
		}
	}
}
