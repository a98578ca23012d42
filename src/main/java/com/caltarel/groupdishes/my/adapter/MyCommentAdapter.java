/*
 * Adapter that shows the MyComment screen's list of Comment objects, one row each with text fields
 * and a picture. The picture goes through the image loader and display options held by MyComment,
 * so the adapter keeps no loading state of its own.
 */
package com.caltarel.groupdishes.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.my.MyComment;
import com.caltarel.groupdishes.my.listener.MCAnimateFirstDisplayListener;

import java.util.List;

/**
 * 我的评论列表适配器：菜谱图片、菜谱名、评论内容、时间和来源
 */
public class MyCommentAdapter extends BaseAdapter {
	private List<Comment> list;
	private MyComment mComment;

	public MyCommentAdapter(List<Comment> list, MyComment mComment) {
		this.list = list;
		this.mComment = mComment;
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
		// A recycled row is rebound in full, every text field and the image, so no value from its
		// previous position stays visible.
		View view = convertView != null ? convertView : LayoutInflater.from(mComment).inflate(R.layout.my_comment_item, null);
		Comment comment = list.get(position);
		((TextView) view.findViewById(R.id.title)).setText(comment.getTitle());
		((TextView) view.findViewById(R.id.content)).setText(comment.getContent());
		((TextView) view.findViewById(R.id.create_time)).setText(comment.getCreateTime());
		((TextView) view.findViewById(R.id.from)).setText(comment.getCreateSource());
		// Each bind passes a new MCAnimateFirstDisplayListener and the row's own progress bar to
		// the loader.
		mComment.imageLoader.displayImage(comment.getPhoto(), (ImageView) view.findViewById(R.id.pic), mComment.options,
				new MCAnimateFirstDisplayListener(mComment), (ProgressBar) view.findViewById(R.id.pb), true);
		return view;
	}
}
