/*
 * Looks up ingredient suggestions for the name typed on the AddFood screen and shows them in its
 * list. start rebuilds mFood.list from the XML response and end binds or refreshes the adapter
 * over that same list, while the hint view shows a matching message during the request.
 */
package com.caltarel.groupdishes.food.task;

import android.view.View;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.food.AddFood;
import com.caltarel.groupdishes.food.adapter.SearchAdapter;
import com.caltarel.groupdishes.food.entity.Food;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * 食材字匹配
 * 
 */
public class AFWordAssociationTask extends Task {

	private AddFood mFood;

	public AFWordAssociationTask(AddFood context) {
		super(context);
		mFood = context;
	}

	@Override
	public void end(String s) {
		// Only a SUCCESS result touches the UI. The adapter is created once and wraps mFood.list;
		// later calls just notify, since start refills that same list object.
		if (SUCCESS.equals(s)) {
			if (mFood.mAdapter != null) {
				mFood.mAdapter.notifyDataSetChanged();
			} else {
				mFood.mAdapter = new SearchAdapter(mFood, mFood.list);
				mFood.listview.setAdapter(mFood.mAdapter);
			}
		}
	}

	@Override
	public void start(Element root) {
		// Clearing first keeps results from an earlier query out of the new ones; each data/item
		// element becomes one unselected Food.
		mFood.list.clear();
		for (Iterator<?> i_data = root.elementIterator("data"); i_data
				.hasNext();) {
			Element e_data = (Element) i_data.next();
			for (Iterator<?> i_item = e_data.elementIterator("item"); i_item
					.hasNext();) {
				Element e_item = (Element) i_item.next();
				Food food = new Food();
				// Any missing child element is stored as an empty string rather than null.
				food.setId(e_item.element("id") == null ? "" : e_item
						.elementText("id"));
				food.setTitle(e_item.element("t") == null ? "" : e_item
						.elementText("t"));
				food.setFt(e_item.element("ft") == null ? "" : e_item
						.elementText("ft"));
				food.setIcon(e_item.element("img") == null ? "" : e_item
						.elementText("img"));
				food.setChoose(false);
				mFood.list.add(food);
			}
		}

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/shicai_img.php";
		// Appending an empty string turns the edit text's contents into a String before it becomes
		// the sname parameter.
		url = MyUtils.setUrlParam(url, "sname", mFood.name.getText() + "");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		mFood.hint.setVisibility(View.VISIBLE);
		mFood.hint.setText("正在匹配…");
	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		mFood.hint.setVisibility(View.GONE);
	}

}
