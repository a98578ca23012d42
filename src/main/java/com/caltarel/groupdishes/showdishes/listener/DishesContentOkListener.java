/*
 * Handles the send button for a comment and logs an analytics event first. Text that is empty
 * after trimming only shows a toast. If helper holds a non-empty "userid", SendCommentImgTask
 * sends the comment. Otherwise a dialog offers login, and confirming starts Login for a result
 * with request code 1.
 */
package com.caltarel.groupdishes.showdishes.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.task.SendCommentImgTask;
import com.umeng.analytics.MobclickAgent;

public class DishesContentOkListener implements View.OnClickListener {

	private DishesContent mContent;
	public  DishesContentOkListener(DishesContent ctx){
		mContent = ctx;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent, "SharePhotoDetailPage","SendComment");
		// Appending "" turns the Editable into a String, and trim makes whitespace-only input
		// count as empty.
		String msg = (mContent.commentText.getText()+"").trim();
		if (msg == null || "".equals(msg)) {
			Toast.makeText(mContent, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}else {
			// getValue is read twice; a null or empty "userid" leads to the login prompt instead
			// of sending.
			if(mContent.helper.getValue("userid")!=null&&!"".equals(mContent.helper.getValue("userid"))){
				SendCommentImgTask task = new SendCommentImgTask(mContent);
				task.execute();
			}else{
				new AlertDialog.Builder(mContent)
	            .setTitle("提示")
	            .setMessage("未登录，是否登录？")
	            .setPositiveButton("确认", 
	                                new DialogInterface.OnClickListener() {
		                               public void onClick(DialogInterface dialog, int whichButton)                          {
		                               	Intent intent = new Intent(mContent,Login.class);
		           						// The login result returns to mContent with request code
		           						// 1; the comment is not sent by this path.
		           						mContent.startActivityForResult(intent, 1);
		           						mContent.overridePendingTransition(R.anim.push_left_in,
		           								R.anim.hold);
		                               }
	                               }
	            )
	            .setNegativeButton("取消",
	                                new DialogInterface.OnClickListener() {
		                               // Cancel only closes the dialog.
		                               public void onClick(DialogInterface dialog, int whichButton)                          {
		                               }
	                               }
	            )
	            .show();
			}
			
			
		}
	}

}
