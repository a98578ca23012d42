/*
 * Touch handler for the collect control on FooderContent. When the finger lifts it checks for a
 * stored user id and, if one exists, offers a two-item menu; otherwise it asks whether to log in.
 * The first menu item toggles collection: its label is the current tag of mContent.collects, and
 * comparing that tag to a fixed label chooses between FCAddCollectTask and FCDelCollectTask. The
 * second item opens the Collect screen for result with isshowback set to "true", and the login
 * prompt's confirm button opens Login.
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
import com.caltarel.groupdishes.content.FooderContent;
import com.caltarel.groupdishes.content.task.FCAddCollectTask;
import com.caltarel.groupdishes.content.task.FCDelCollectTask;
import com.caltarel.groupdishes.my.Login;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 收藏-取消收藏 or 我的收藏
 */
public class FCCollectTouchListener implements View.OnTouchListener  {
	private static final String TAG="Listener";
	private FooderContent mContent;
	
	private String type="";
	public FCCollectTouchListener(FooderContent mContent,String type){
		this.mContent=mContent;
		this.type=type;
	}
	/**
	 * Acts when a touch ends with the finger lifted (up). It always returns true, so the event
	 * never reaches a click listener on the view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// A null or empty userid counts as not logged in.
			String userId=mContent.helper.getValue("userid");
			//判断是否登录
			if(userId!=null && !"".equals(userId)){
				AlertDialog.Builder builder = new AlertDialog.Builder(mContent);
				builder.setTitle("\u64cd\u4f5c\u9009\u9879");

				// The first label mirrors the collects tag, so the menu reads according to the
				// current state; string concatenation turns a null tag into "null" instead of
				// throwing.
				CharSequence[] items = {"" + mContent.collects.getTag(),"\u8fdb\u5165\u6211\u7684\u6536\u85cf"};
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							// Only an exact match starts the add task; any other tag, null
							// included, starts the delete task.
							if ("\u52a0\u5165\u6536\u85cf".equals(mContent.collects.getTag())) {
								MobclickAgent.onEvent(mContent,"MaterialPage", "Collection");
								// An empty List array satisfies the task's varargs parameter.
								new FCAddCollectTask(mContent).execute(new List[0]);
							} else {
								MobclickAgent.onEvent(mContent,"MaterialPage", "CancelCollection");
								new FCDelCollectTask(mContent).execute(new List[0]);
							}
							break;
						case 1:
							Intent intent = new Intent(mContent, Collect.class);
							intent.putExtra("isshowback", "true");
							// Request code 1, the same code the yyxx listeners use.
							mContent.startActivityForResult(intent, 1);
							mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
							
							break;
						}
					}
				});
				builder.create().show();
			}else{
				Dialog dialog = new AlertDialog.Builder(mContent)
						.setTitle("\u63d0\u793a")
						.setMessage("\u672a\u767b\u5f55\uff0c\u662f\u5426\u767b\u5f55\uff1f")
						.setPositiveButton("\u786e\u8ba4",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										Intent intent = new Intent(mContent,Login.class);
										mContent.startActivity(intent);
										mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
									}
								})
						.setNegativeButton("\u53d6\u6d88",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				dialog.show();
			}				
			break;
		default:
			break;
		}
			
		return true;
	}

}
