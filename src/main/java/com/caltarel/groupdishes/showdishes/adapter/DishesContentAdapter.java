/*
 * Shows the comment list on the dishes content screen. CommentAdapter builds the rows from the
 * dishes_content_item layout. Only avatar loading is overridden, so avatars go through the shared
 * ImageLoader with the screen's own display options.
 */
package com.caltarel.groupdishes.showdishes.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.adapter.CommentAdapter;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.listener.DCAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 作品评论列表适配器：行同CommentAdapter，头像使用DishesContent的options加载
 */
public class DishesContentAdapter extends CommentAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DishesContent mContent;

	public DishesContentAdapter(DishesContent mContent, List<Comment> list) {
		super(list, mContent, R.layout.dishes_content_item);
		this.mContent = mContent;
	}

	@Override
	protected void displayHead(String url, ImageView head, ProgressBar pb) {
		// Each call makes a new DCAnimateFirstDisplayListener for the screen with 0. It passes the
		// row's progress bar and the true flag on to displayImage unchanged.
		imageLoader.displayImage(url, head, mContent.options,
				new DCAnimateFirstDisplayListener(mContent, 0), pb, true);
	}
}
