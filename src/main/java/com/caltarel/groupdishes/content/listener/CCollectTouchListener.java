/*
 * Handles touches on the collect control of the Content screen and acts when the finger is lifted.
 * With no saved userid, a dialog offers to open Login. With a userid, a two-item menu either opens
 * the Collect screen or adds or removes Content.meishi_id from the collection through
 * CAddCollectTask or CDelCollectTask. The tag of mContent.collects supplies both the menu label
 * and the add-or-remove choice.
 */
package com.caltarel.groupdishes.content.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.task.CAddCollectTask;
import com.caltarel.groupdishes.content.task.CDelCollectTask;
import com.caltarel.groupdishes.my.Login;
import com.umeng.analytics.MobclickAgent;

public class CCollectTouchListener implements View.OnTouchListener {
	private static final String TAG = "Listener";
	private String type = "";
	private Content mContent;

	public CCollectTouchListener(Content mContent,String type) {
		this.mContent = mContent;
		this.type = type;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only up runs the collect flow; every touch returns true, so the event is consumed and
		// no click listener on the view fires.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:// 收藏操作
			// helper.getValue supplies the saved userid; a null or empty value counts as logged
			// out, and the dialog's cancel button simply closes it.
			String userid = mContent.helper.getValue("userid");
			if (userid == null || "".equals(userid)) {
				Dialog dialog = new AlertDialog.Builder(mContent)
						.setTitle("提示").setMessage("未登录，是否登录？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent intent = new Intent(
												mContent,
												Login.class);
										// Login is started with request code 1, so its result
										// returns to mContent.
										mContent
												.startActivityForResult(
														intent, 1);
										mContent
												.overridePendingTransition(
														R.anim.push_left_in,
														R.anim.hold);
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContent);
				builder.setTitle("操作选项");
				CharSequence[] items = new CharSequence[2];
				// The first item's label is the collects tag text, so the menu names whichever
				// action the tag currently holds, and a missing tag shows as null.
				items[0] = "" + mContent.collects.getTag();
				items[1] = "进入我的收藏";
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// item is an index into items: 0 is the action labelled by the tag, and 1
						// opens Collect with isshowback set to true.
						switch (item) {
						case 1:
							Intent intent = new Intent(
									mContent,
									Collect.class);
							intent.putExtra("isshowback", "true");
							mContent.startActivityForResult(intent, 1);
							mContent
									.overridePendingTransition(
											R.anim.push_left_in,
											R.anim.hold);
							break;
						case 0:// 收藏
							// Only an exact match with the add label runs CAddCollectTask, and any
							// other tag, including none, runs CDelCollectTask. Both tasks act on
							// the static Content.meishi_id read at this moment, not on a value
							// captured when the listener was made.
							if ("加入收藏".equals(mContent
									.collects.getTag())) {
								MobclickAgent.onEvent(mContent, "RecipeDetailPage", "Collection");
								CAddCollectTask addcollect = new CAddCollectTask(
										mContent,
										Content.meishi_id);
								addcollect.execute();
							} else {
								MobclickAgent.onEvent(mContent, "RecipeDetailPage", "CancelCollection");
								CDelCollectTask delcollect = new CDelCollectTask(
										mContent,
										Content.meishi_id);
								delcollect.execute();
							}
							break;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		}
		return true;
	}
}
