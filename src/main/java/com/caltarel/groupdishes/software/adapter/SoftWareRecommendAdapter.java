/*
 * Turns the Software list into list rows. An entry whose title is non-empty becomes a plain
 * TextView header, and any other entry inflates soft_item with its name, its description and an
 * icon loaded asynchronously. The icon load uses the activity's display options, a new
 * SWRAnimateFirstDisplayListener and the row's own ProgressBar for progress. Each getView call
 * builds a new view instead of recycling convertView.
 */
package com.caltarel.groupdishes.software.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.caltarel.groupdishes.software.entity.Software;
import com.caltarel.groupdishes.software.listener.SWRAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class SoftWareRecommendAdapter extends BaseAdapter {
	private int padding;
	private String title;
	private List<Software> list;
	private SoftWareRecommend mRecommend;
	 protected ImageLoader imageLoader = ImageLoader.getInstance();

	public SoftWareRecommendAdapter(SoftWareRecommend mRecommend,
			List<Software> list) {
		this.mRecommend = mRecommend;
		// Stores the reference it is given rather than a copy, so changes to that list are seen
		// through getCount and getView.
		this.list = list;
		padding = mRecommend.px2dip(mRecommend, 10f);
		StorageUtils.childImgName = "imgs";

	}

	@Override
	public int getCount() {
		// The count covers header entries and app entries together; each becomes one row.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0, so callers must index the list directly by position, as
		// SoftWareRecommendItemListener does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView name;
		TextView desc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Kept in a field but overwritten on every call; only the current call's value matters.
		title = list.get(position).getTitle();
		View view = null;
		// Entries with a title are section headers, the rest are app rows
		if (title != null && !"".equals(title)) {
			TextView tv = new TextView(mRecommend);
			view = tv;
			tv.setText(title);
			tv.setTextSize(18);
			tv.setTextColor(Color.argb(255, 51, 51, 51));
			// The bottom padding is 0, so a header sits directly above its first app row.
			tv.setPadding(padding, padding, padding, 0);
		} else {
			LayoutInflater mInflater = LayoutInflater.from(mRecommend);
			view = mInflater.inflate(R.layout.soft_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);

			name.setText(list.get(position).getName());

			desc.setText(list.get(position).getDesc());

			ImageView imageView = (ImageView) view.findViewById(R.id.pic);

			String imageUrl = list.get(position).getIcon();

			// The row's ProgressBar and the trailing flag go to this image loader's displayImage
			// overload, which passes the bar on to the listener callbacks.
			imageLoader.displayImage(imageUrl, imageView, mRecommend.options,
					new SWRAnimateFirstDisplayListener(mRecommend), pb, true);
		}
		return view;
	}
}
