/*
 * Adapts a list of Comment objects to rows showing name, text, time, source, floor and avatar,
 * recycling rows through a ViewHolder stored as the view tag. The public constructor binds to a
 * CommentList screen, whose imageLoader and options displayHead uses. The protected one lets a
 * subclass pass another activity and layout, and override displayHead.
 */
package com.caltarel.groupdishes.comment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.comment.listener.CLAnimateFirstDisplayListener;

import java.util.List;

/**
 * 评论列表适配器，头像通过CommentList的imageLoader和options加载（晒图的评论列表也用它）
 */
public class CommentAdapter extends BaseAdapter {
	private List<Comment> list = null;
	private Activity mActivity;
	private int layout;
	private CommentList mComment;

	public CommentAdapter(List<Comment> list, CommentList mComment) {
		this(list, mComment, R.layout.comment_item);
		// Set after the delegated constructor, which knows only the Activity. A subclass that uses
		// the protected constructor leaves this null, so it must override displayHead.
		this.mComment = mComment;
	}

	protected CommentAdapter(List<Comment> list, Activity activity, int layout) {
		this.list = list;
		this.mActivity = activity;
		this.layout = layout;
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
		// Views are looked up only when a row is first inflated and are then cached in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(layout, null);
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
		// floor is text, so "3" shows as "3楼".
		vh.floor.setText(comment.getFloor() + "楼");
		displayHead(comment.getPhoto(), vh.head, vh.pb);
		return convertView;
	}

	/**
	 * 加载评论人的头像
	 */
	protected void displayHead(String url, ImageView head, ProgressBar pb) {
		mComment.imageLoader.displayImage(url, head, mComment.options,
				new CLAnimateFirstDisplayListener(mComment), pb, true);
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
