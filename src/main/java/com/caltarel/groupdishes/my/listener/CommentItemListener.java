/*
 * Opens the Content detail screen for a tapped comment in MyComment's list, passing the comment's
 * cid as meishi_id; taps on the load-more footer are ignored.
 */
package com.caltarel.groupdishes.my.listener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.my.MyComment;

public class CommentItemListener implements AdapterView.OnItemClickListener{

	private MyComment mComment;
	private static final String TAG = "Listener";
	public CommentItemListener(MyComment mComment) {
		this.mComment = mComment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(TAG, "footview="+mComment.footview+"view="+view);
		// Footer taps are caught by view identity; other positions index mComment.list directly,
		// which holds because MyComment adds no header rows.
		if(view != mComment.footview){
		Intent intent= new Intent(mComment,Content.class);
		intent.putExtra("meishi_id", mComment.list.get(position).getCid());
		mComment.startActivity(intent);
		mComment.overridePendingTransition(R.anim.push_left_in,R.anim.hold);
	}
	}

}
