/*
 * Builds the grid cells for MyWork: each cell shows a photo loaded through the activity's shared
 * ImageLoader, a description, and a review label for statuses 0 and 2. Built cells are kept per
 * position behind soft references and reused from that map in place of convertView, so a cell is
 * rebuilt only after the garbage collector clears its reference.
 */
package com.caltarel.groupdishes.my.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.MyWork;
import com.caltarel.groupdishes.my.entity.Result;
import com.caltarel.groupdishes.my.listener.MWAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoMenuAdapter extends BaseAdapter {

	private DisplayImageOptions options;
	private MyWork mMenu;
	private List<Result> list;
	/**
	 * Position-keyed cache of built cells; because the references are soft, memory pressure may
	 * drop entries, and getView then inflates the cell again.
	 */
	private Map<Integer, SoftReference<View>> viewMap = new HashMap<Integer, SoftReference<View>>();
	int space = 0;
	int margin = 0;

	public UserInfoMenuAdapter(MyWork mMenu,List<Result> list) {
		this.mMenu = mMenu;
		this.list = list;
		space = mMenu.px2dip(mMenu,8);
		margin = mMenu.px2dip(mMenu, 10);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic)
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic).cacheInMemory()
				.cacheOnDisc().build();
		// Assigns a static field of StorageUtils, so the change affects every later user of that
		// class, not only this adapter.
		StorageUtils.childImgName = "imgs";
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = null;
		// A cached cell is returned as it is, so it keeps the data it was built with until its
		// reference is cleared.
		if (null != viewMap && null != viewMap.get(position)) {
			rowView = viewMap.get(position).get();
		}
		if (null == rowView) {
			rowView = LayoutInflater.from(mMenu).inflate(
					R.layout.userinfo_menu_item, null);
			ImageView pic = (ImageView) rowView.findViewById(R.id.pic);
			ProgressBar pb = (ProgressBar) rowView.findViewById(R.id.pb);
			TextView name = (TextView) rowView.findViewById(R.id.name);
			TextView status = (TextView)rowView.findViewById(R.id.status);
			String imageUrl = list.get(position).getPhoto();
			mMenu.imageLoader.displayImage(imageUrl, pic, options,
					new MWAnimateFirstDisplayListener(mMenu), pb, true);
			RelativeLayout menuItem = (RelativeLayout) rowView
					.findViewById(R.id.menu_item);
			// Three cells per row: if getwidth() gives 720 and space and margin come out as 8 and
			// 10, the cell is (720 - 16 - 20) / 3 = 228 wide and square.
			int w = (mMenu.getwidth() - space * 2-margin*2) / 3;
			Log.i("adapter", "space" + space);
			pic.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
			menuItem.setLayoutParams(new AbsListView.LayoutParams(w,
					AbsListView.LayoutParams.WRAP_CONTENT));
			name.setText(list.get(position).getDescr());
			String statusText = list.get(position).getStatus();
			// An empty status hides the label, 0 and 2 show it with their review text, and any
			// other value hides it too, although setText still runs with the raw value.
			if(!"".equals(statusText)){
				status.setVisibility(View.VISIBLE);
				if("0".equals(statusText)){
					statusText = "等待审核";
				}else if("2".equals(statusText)){
					statusText = "审核未通过";
				}else{
					status.setVisibility(View.GONE);
				}
				status.setText(statusText);
			}else{
				status.setVisibility(View.GONE);
			}
			viewMap.put(position, new SoftReference<View>(rowView));
		}
		return rowView;
	}

}
