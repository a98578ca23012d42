/*
 * Deletes one favourite from Collect when a delete button is clicked, provided the device has a
 * network. Without a network it shows a toast and does nothing else. The row position comes from
 * the view's tag and is passed to CDelCollectTask.
 */
package com.caltarel.groupdishes.collect.listener;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.task.CDelCollectTask;

public class DelItemListener implements OnClickListener {

	private Collect mCollect;
	private static final String TAG = "Listener";

	public DelItemListener(Collect list) {
		this.mCollect = list;
	}

	@Override
	public void onClick(View v) {
		String userid = mCollect.helper.getValue("userid");
		Log.i(TAG, "UserId=" + userid);
		// 判断有没有网络
		if (!mCollect.isNetWork(mCollect)) {
			Toast.makeText(mCollect, "暂无网络，操作失败", Toast.LENGTH_SHORT).show();
		} else {
			// The tag must hold a decimal integer; otherwise parseInt throws
			// NumberFormatException.
			int position = Integer.parseInt("" + v.getTag());
			new CDelCollectTask(mCollect, position).execute();
		}
	}
}
