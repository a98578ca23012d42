/*
 * Comment-box watcher for the dishes content screen. It hands that screen's ok send button to
 * CommentListWatcher.
 */
package com.caltarel.groupdishes.showdishes.listener;

import com.caltarel.groupdishes.comment.listener.CommentListWatcher;
import com.caltarel.groupdishes.showdishes.DishesContent;

/**
 * 晒图评论输入框监听：有内容时发送按钮换成可发送的图标，同CommentListWatcher
 */
public class DishesContentCommentWatcher extends CommentListWatcher {

	public DishesContentCommentWatcher(DishesContent ctx) {
		// The screen's ok field is read here, so it must already be set when the watcher is built.
		super(ctx.ok);
	}
}
