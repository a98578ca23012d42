/*
 * Sends the text from a CommentText screen's text field as a comment on the recipe id that screen
 * holds, ignoring the reply body. On SUCCESS a dialog confirms the send, and its button closes the
 * screen with result 2.
 */
package com.caltarel.groupdishes.comment.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.comment.CommentText;

import org.dom4j.Element;

public class SendCommentTask extends Task {
	private CommentText mComment;
	private ProgressDialog myDialog = null;
	public SendCommentTask(CommentText mComment) {
		super(mComment);
		this.mComment = mComment;
	}

	@Override
	public void end(String str) {
		// Other statuses return with no dialog, leaving the screen open.
		if(!SUCCESS.equals(str)){
			return;
		}
		new AlertDialog.Builder(mComment)
		.setTitle("提示")
		.setMessage("发送成功")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getCurrentFocus supplies the window token, so the keyboard is hidden only when a
				// view has focus.
				if(mComment.getCurrentFocus()!=null){
					InputMethodManager imm = (InputMethodManager) mComment.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mComment.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				mComment.setResult(2);
				mComment.finish();
			}
		})
		.show();
	}
	
	@Override
	public void start(Element root) {
	}


	@Override
	public String getURL() {
		String url = "http://api.recipes.example/com_recipe/pub_pl.php";
		url = MyUtils.setUrlParam(url, "id", mComment.id);
		// The + "" turns the field's text into a String.
		url = MyUtils.setUrlParam(url, "saytext", mComment.text.getText()+"");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		// Indeterminate and not cancellable; progressEnd dismisses it.
		myDialog = ProgressDialog.show(mComment, "提示", "正在发送中……",true,false);
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
		myDialog.dismiss();
	}
}
