/*
 * Every tap on an app row records a soft_click analytics event with the app's name. When the name
 * is non-empty and the activity is not finishing, a dialog shows the app's description. Confirming
 * starts DownLoadTask for that entry unless isDownLoad says a download is already running, in
 * which case a toast is shown instead.
 */
package com.caltarel.groupdishes.software.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.caltarel.groupdishes.software.task.DownLoadTask;
import com.caltarel.groupdishes.software.task.SoftWareRecommendTask;
import com.umeng.analytics.MobclickAgent;

/**
 * A footer click loads the next page, unless one is still loading. Other rows ask for
 * confirmation and then download.
 */
public class SoftWareRecommendItemListener implements OnItemClickListener {
	private SoftWareRecommend mRecommend;

	public SoftWareRecommendItemListener(SoftWareRecommend mRecommend) {
		this.mRecommend = mRecommend;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// An identity comparison against the footer instance that the activity inflated.
		if (view == mRecommend.footview) {
			// Not while the previous page is still loading.
			if (!mRecommend.IsLoadMore) {
				mRecommend.curPage++;
				mRecommend.IsLoadMore = true;
				new SoftWareRecommendTask(mRecommend).execute();
			}
		} else {
			// The position is used directly as a list index; footer clicks were already handled by
			// the branch above.
			String name = mRecommend.list.get(position).getName();
			MobclickAgent.onEvent(mRecommend, "soft_click", name);
			// Entries with a null or empty name still log the event but show no dialog.
			// isFinishing keeps a dialog from being attached to an activity that is closing.
			if (!mRecommend.isFinishing() && name != null && !"".equals(name)) {
				new AlertDialog.Builder(mRecommend)
						.setTitle("是否下载推荐应用")
						.setMessage(mRecommend.list.get(position).getDesc())
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Only one download is allowed at a time; isDownLoad is
										// checked when the user confirms, not when the dialog
										// opens.
										if (mRecommend.isDownLoad) {
											Toast.makeText(mRecommend,
													"应用下载中，请稍候。",
													Toast.LENGTH_SHORT).show();
										} else {
											// The position is final, so the button handler
											// downloads the entry tapped when the dialog opened.
											new DownLoadTask(mRecommend,mRecommend.list.get(
													position)).execute();
										}
									}

								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									// The dialog closes on its own, so cancelling needs no further
									// action.
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}
		}
	}
}
