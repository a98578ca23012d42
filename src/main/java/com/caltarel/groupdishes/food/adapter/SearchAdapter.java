/*
 * Turns each Food in the shared list into one inflated text row showing its title, with the row
 * position used as its id.
 */
package com.caltarel.groupdishes.food.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.food.AddFood;
import com.caltarel.groupdishes.food.entity.Food;

import java.util.List;

/**
 * 添加食材时的联想列表，每行显示一个食材名称。持有AddFood的list本身，list重新填充后通知即可
 */
public class SearchAdapter extends BaseAdapter {

	private AddFood mFood;

	private List<Food> list;

	public SearchAdapter(AddFood mFood, List<Food> list) {
		this.mFood = mFood;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given, so only a fresh row is inflated; the text is
		// set on every call so no stale title remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mFood).inflate(
					R.layout.search_item, null);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(
				position).getTitle());
		return convertView;
	}

}
