/*
 * Handles the send button on CommentList. Blank or whitespace-only text gets a toast. Text from a
 * user with a stored id is sent with OkCommentTask. Without a stored id, a dialog offers to open
 * Login for a result.
 */
package com.caltarel.groupdishes.comment.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.comment.task.OkCommentTask;
import com.caltarel.groupdishes.my.Login;
import com.umeng.analytics.MobclickAgent;

public class CommentListOkListener implements View.OnClickListener{
	
	private CommentList mComment;
	private SharedPreferencesHelper helper = null;
	
	public CommentListOkListener(CommentList comment) {
		this.mComment = comment;
		// Reads the "dishes" preferences file, where a non-empty "userid" counts as logged in.
		helper = new SharedPreferencesHelper(mComment,"dishes");
	}
	
	public void onClick(View v) {
		// Logs each send attempt, even a blank or logged-out one, as "SendComment" under
		// "CommentListPage".
		MobclickAgent.onEvent(mComment, "CommentListPage","SendComment");
		//用户输入评论信息
		if(mComment.commentText.getText()!=null && !"".equals((mComment.commentText.getText()+"").trim())){
			//userid存在并且userid不为空则登陆
			if(helper.getValue("userid")!=null &&
					!"".equals(helper.getValue("userid"))){
				// Reached only when the trimmed text is non-empty and "userid" is neither null nor
				// "".
				new OkCommentTask(mComment).execute();
			}else{
				//未登录弹出对话框
				new AlertDialog.Builder(mComment)
				.setTitle("提示")
				.setMessage("未登录，是否登录？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent(mComment,Login.class);
						// Request code 1 is used; CommentList's onActivityResult acts only on
						// result codes 2 and 5.
						mComment.startActivityForResult(i, 1);
						mComment.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel only dismisses the dialog; the typed text stays.
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				.show();
			}
		}else{
			// Also shown for text made only of spaces, since the check trims first.
			Toast.makeText(mComment, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
