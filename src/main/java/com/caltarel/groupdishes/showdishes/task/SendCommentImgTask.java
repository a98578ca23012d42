/*
 * Sends the comment typed on the DishesContent screen as URL query parameters and, on success,
 * confirms it and closes the screen. progressbarShow opens a modal ProgressDialog that progressEnd
 * dismisses, so progressEnd relies on progressbarShow having run first. start ignores the response
 * body.
 */
package com.caltarel.groupdishes.showdishes.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.showdishes.DishesContent;

import org.dom4j.Element;

public  class SendCommentImgTask extends Task {
	/**
	 * Set only by progressbarShow and null until then.
	 */
	private ProgressDialog myDialog = null;
	private DishesContent mComment;
	

	public SendCommentImgTask(DishesContent mComment) {
		super(mComment);
		this.mComment = mComment;
	}

	public void end(String result) {
		// Any result other than SUCCESS returns silently, leaving the screen open with no message.
		if(!SUCCESS.equals(result)){
			return;
		}

		new AlertDialog.Builder(mComment).setTitle("提示").setMessage("发送成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The keyboard is hidden only when a view has focus, since the window
						// token comes from that view.
						if (mComment.getCurrentFocus() != null) {
							((InputMethodManager) mComment
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(mComment
											.getCurrentFocus()
											.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						}
						// Result code 2 is handed back to the calling activity before the screen
						// finishes.
						mComment.setResult(2);
						mComment.finish();
					}
				}).show();

	}
	protected void progressEnd() {
		super.progressEnd();
		myDialog.dismiss();
	}
	@Override
	public String getURL() {
		String url="http://api.meishi.cc/com_recipe/pub_cook_pl.php";
		url=MyUtils.setUrlParam(url, "pid", mComment.pid);
		// Appending an empty string turns the Editable returned by getText into a String before it
		// goes into the query.
		url=MyUtils.setUrlParam(url, "content", mComment.commentText.getText()+"");
		url=MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		myDialog = ProgressDialog.show(mComment, "提示", "正在发送中……",
				true, false);
	}

	@Override
	public void start(Element root) {
		
	}

}
