/*
 * Builds the shopping-list view in two phases. First, run, on this worker thread, reads the stored
 * list, fills in categories from the local database, groups it through GroubByList and merges
 * duplicates by name. It then messages mHandler, which restyles the two tabs, rebuilds the content
 * area and composes the plain-text list in sendContent. The maps written in run are only read
 * after the message, so sendEmptyMessage must stay last.
 */
package com.caltarel.groupdishes.shop.task;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.base.DBHelper;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.shop.listener.PrefixClickListener;
import com.caltarel.groupdishes.shop.util.GroubByList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物清单：按食材分类显示，同名食材只显示一行
 */
public class ShoppingListsTask extends Thread {
	private ShoppingList mList;
	private Map<String, List<Shop>> groups;
	// 同名食材只显示第一条（PrefixClickListener切换的就是它），用量依次列出
	private Map<String, Shop> first = new LinkedHashMap<String, Shop>();
	private Map<String, String> nums = new LinkedHashMap<String, String>();
	/**
	 * Created together with the task, so its messages are handled on the looper of the thread that
	 * constructs it; that must be the main thread for the view work below.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mList.toShopList.setBackgroundResource(R.drawable.search_topbar_btn);
			mList.toAboutMenu.setBackgroundDrawable(null);
			mList.toShopList.setTextColor(Color.WHITE);
			mList.toAboutMenu.setTextColor(Color.argb(0xff, 0x99, 0x99, 0x99));
			LinearLayout content = (LinearLayout) mList.findViewById(R.id.shoppinglist_content);
			content.removeAllViews();
			StringBuilder send = new StringBuilder();
			for (Map.Entry<String, List<Shop>> group : groups.entrySet()) {
				TextView section = null;
				for (Shop shop : group.getValue()) {
					// Identity test: a shop is drawn only if it is the exact object kept in first,
					// so later duplicates of a name are dropped even when they fall in another
					// category.
					if ("".equals(shop.getName()) || first.get(shop.getName()) != shop) {
						continue;
					}
					// The header is created lazily, so a category whose items were all skipped
					// gets no header and no text line.
					if (section == null) {
						section = new TextView(mList);
						section.setText("".equals(group.getKey()) ? "其他" : group.getKey());
						section.setTextColor(Color.WHITE);
						section.setBackgroundColor(Color.argb(0xff, 0x3a, 0x8f, 0xd8));
						section.setPadding(20, 6, 20, 6);
						content.addView(section);
						send.append(section.getText()).append("：");
					}
					content.addView(row(shop, nums.get(shop.getName())));
					send.append(shop.getName()).append(" ").append(nums.get(shop.getName())).append("，");
				}
				if (section != null) {
					// Swaps the trailing comma for a newline, so a category holding eggs 2 and
					// milk 1 becomes "category：eggs 2，milk 1" followed by a newline.
					send.setCharAt(send.length() - 1, '\n');
				}
			}
			mList.sendContent = send.toString();
		}
	};

	public ShoppingListsTask(ShoppingList mList) {
		this.mList = mList;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		List<Shop> list = (List<Shop>) TreatRom.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
		if (list == null) {
			list = new ArrayList<Shop>();
		}
		// 按本地食材库补全分类
		DBHelper.queryType(DBData.getMeishiDb(mList), list, null);
		groups = GroubByList.Shoppinglist(list);
		// Example: three "egg" entries with amounts "2", "" and "3" give one row, drawn from the
		// first object, with amount "2、3"; empty later amounts are not appended.
		for (Shop shop : list) {
			if (!first.containsKey(shop.getName())) {
				first.put(shop.getName(), shop);
				nums.put(shop.getName(), shop.getNum());
			} else if (!"".equals(shop.getNum())) {
				nums.put(shop.getName(), nums.get(shop.getName()) + "、" + shop.getNum());
			}
		}
		// 整个清单，PrefixClickListener写回文件时用
		mList.titles = list;
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 一行：圆点、名称、用量，选中（已购买）时灰底红色删除线
	 */
	private RelativeLayout row(Shop shop, String num) {
		RelativeLayout row = new RelativeLayout(mList);
		LinearLayout line = new LinearLayout(mList);
		line.setGravity(Gravity.CENTER_VERTICAL);
		line.setPadding(20, 16, 20, 16);
		ImageView dot = new ImageView(mList);
		TextView name = new TextView(mList);
		name.setText(shop.getName() + "  " + num);
		name.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
		name.setPadding(16, 0, 0, 0);
		line.addView(dot);
		line.addView(name);
		row.addView(line, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView strike = new ImageView(mList);
		// The strike line spans mList.width, is 2 px tall and is centred over the row; it stays
		// invisible unless the item is selected and is given a colour.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mList.width, 2);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(strike, lp);
		if (shop.getIsSelected()) {
			line.setBackgroundColor(Color.argb(0xff, 0xf5, 0xf5, 0xf5));
			dot.setImageResource(R.drawable.smalldot_gray);
			strike.setBackgroundColor(Color.argb(0xff, 0xc9, 0x0, 0x0));
		} else {
			dot.setImageResource(R.drawable.smalldot_blue);
		}
		// The click listener receives the first shop kept for the name, so a toggle marks only
		// that object.
		row.setOnClickListener(new PrefixClickListener(mList, shop));
		return row;
	}
}
