package com.caltarel.groupdishes.showdishes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.listener.DCAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 作品评论列表适配器，头像使用DishesContent的options加载
 */
public class DishesContentAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DishesContent mContent;
	private List<Comment> list = null;

	public DishesContentAdapter(DishesContent mContent, List<Comment> list) {
		this.mContent = mContent;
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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContent).inflate(R.layout.dishes_content_item, null);
			vh.head = (ImageView) convertView.findViewById(R.id.head);
			vh.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			vh.name = (TextView) convertView.findViewById(R.id.username);
			vh.content = (TextView) convertView.findViewById(R.id.content);
			vh.time = (TextView) convertView.findViewById(R.id.create_time);
			vh.from = (TextView) convertView.findViewById(R.id.from);
			vh.floor = (TextView) convertView.findViewById(R.id.floor);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Comment comment = list.get(position);
		vh.name.setText(comment.getUserName());
		vh.content.setText(comment.getContent());
		vh.time.setText(comment.getCreateTime());
		vh.from.setText(comment.getCreateSource());
		vh.floor.setText(comment.getFloor() + "楼");
		imageLoader.displayImage(comment.getPhoto(), vh.head, mContent.options,
				new DCAnimateFirstDisplayListener(mContent, 0), vh.pb, true);
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		ProgressBar pb;
		TextView name;
		TextView content;
		TextView time;
		TextView from;
		TextView floor;
	}
}
