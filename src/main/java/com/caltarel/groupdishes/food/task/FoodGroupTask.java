/*
 * Loads the recipe groups for the ids held by a FoodGroup screen and shows them in its list. start
 * turns each data/item element into a Group, with its nested newses/item elements as Newses, and
 * adds it to mGroup.list; end binds a new adapter over that list unless the screen is closing. The
 * progress bar is shown for the request and hidden in progressEnd.
 */
package com.caltarel.groupdishes.food.task;

import android.view.View;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.food.FoodGroup;
import com.caltarel.groupdishes.food.adapter.FoodGroupAdapter;
import com.caltarel.groupdishes.group.entity.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 获取分类下的列表
 * 
 */
public class FoodGroupTask extends Task {

	private FoodGroup mGroup;

	public FoodGroupTask(FoodGroup context) {
		super(context);
		mGroup = context;
	}

	@Override
	public void end(String s) {
		// A new adapter is built on every call and the status string is not checked, so whatever
		// the list holds is shown.
		if (!mGroup.isFinishing()) {
			mGroup.mAdapter = new FoodGroupAdapter(mGroup, mGroup.list);
			mGroup.listview.setAdapter(mGroup.mAdapter);
		}
	}

	@Override
	public void start(Element root) {
		// Items are appended to mGroup.list, which this method does not clear.
		for (Iterator<?> it_data = root.elementIterator("data"); it_data
				.hasNext();) {
			Element e_data = (Element) it_data.next();
			for (Iterator<?> it_item = e_data.elementIterator("item"); it_item
					.hasNext();) {
				Element e_item = (Element) it_item.next();
				Group entity = new Group();
				entity.setTitle(e_item.element("title") == null ? "" : e_item
						.elementText("title"));
				entity.setTotal(e_item.element("total") == null ? "" : e_item
						.elementText("total"));
				entity.setGongxiao(e_item.element("gongxiao") == null ? ""
						: e_item.elementText("gongxiao"));
				List<Group.Newses> mlist = new ArrayList<Group.Newses>();
				for (Iterator<?> it_arr = e_item.elementIterator("newses"); it_arr
						.hasNext();) {
					Element e_arr = (Element) it_arr.next();
					for (Iterator<?> it_obj = e_arr.elementIterator("item"); it_obj
							.hasNext();) {
						Element e_obj = (Element) it_obj.next();
						// Newses is an inner class, so each instance is created through its owning
						// Group.
						Group.Newses obj = entity.new Newses();
						obj.setId(e_obj.element("id") == null ? "" : e_obj
								.elementText("id"));
						obj.setTitle(e_obj.element("title") == null ? ""
								: e_obj.elementText("title"));
						obj.setTitlePic(e_obj.element("titlepic") == null ? ""
								: e_obj.elementText("titlepic"));
						mlist.add(obj);
					}
				}
				// Missing elements become empty strings; the collected Newses list is attached
				// even when it is empty.
				entity.setSids(e_item.element("sids") == null ? "" : e_item
						.elementText("sids"));
				entity.setList(mlist);
				mGroup.list.add(entity);
			}

		}

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/index.php";
		url = MyUtils.setUrlParam(url, "sids", mGroup.ids);
		url = MyUtils.setUrlParam(url, "format", "xml");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		mGroup.pb.setVisibility(View.VISIBLE);
	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		mGroup.pb.setVisibility(View.GONE);
	}

}
