package com.caltarel.groupdishes.comment.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.comment.task.CommentListTask;

/**
 * Tapping the footer loads the next page. Taps on comment rows do nothing.
 */
public class CommentItemListener implements AdapterView.OnItemClickListener {
	private static final String TAG = "Listener";
	private CommentList mComment;

	public CommentItemListener(CommentList comment) {
		this.mComment = comment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG,"footview="+mComment.footview+"view="+view);
		// The check is by identity against the footer view inflated in CommentList; a visible
		// more_pb means the previous page is still loading.
		if (view == mComment.footview && mComment.footview.findViewById(R.id.more_pb).getVisibility()==View.GONE) {
			mComment.curPage++;
			mComment.IsMoreLoad = true;
			new CommentListTask(mComment).execute();
		}
	}
}
