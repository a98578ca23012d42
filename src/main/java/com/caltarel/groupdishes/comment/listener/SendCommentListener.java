/*
 * Handles the ok button on CommentText. Blank text gets a toast. Text from a user with a stored id
 * is sent with SendCommentTask. Otherwise a dialog offers to open Login.
 */
package com.caltarel.groupdishes.comment.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.comment.CommentText;
import com.caltarel.groupdishes.comment.task.SendCommentTask;
import com.caltarel.groupdishes.my.Login;

public class SendCommentListener implements View.OnClickListener{
	
	private CommentText mComment;
	private SharedPreferencesHelper helper = null;
	public SendCommentListener(CommentText comment) {
		this.mComment = comment;
		// The non-empty "userid" in the "dishes" preferences file is what marks the user as logged
		// in.
		helper = new SharedPreferencesHelper(mComment,"dishes");
	}
	
	public void onClick(View v) {
		if(mComment.text.getText()!=null && !"".equals((mComment.text.getText()+"").trim())){
			//userid存在并且userid不为空则登陆
			if(helper.getValue("userid")!=null &&
					!"".equals(helper.getValue("userid"))){
				// Runs only when the trimmed text is non-empty and "userid" is neither null nor
				// "".
				new SendCommentTask(mComment).execute();
			}else{
				//未登录弹出对话框
				new AlertDialog.Builder(mComment)
				.setTitle("提示")
				.setMessage("未登录，是否登录？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent(mComment,Login.class);
						// Started without a result, so this screen gets no callback when Login
						// closes.
						mComment.startActivity(i);
						mComment.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				.show();
			}
		}else{
			// The trim before the check means whitespace-only input lands here as well.
			Toast.makeText(mComment, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}

}
