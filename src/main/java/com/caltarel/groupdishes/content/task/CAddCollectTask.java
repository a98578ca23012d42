/*
 * Adds a recipe to the favorites as a Task subclass. getURL builds the request from the recipe id
 * given to the constructor. progressbarShow opens a cancelable progress dialog that progressEnd
 * later closes. end reports success and switches the activity's collects button to its favorited
 * look, with the button's tag set to the cancel label.
 */
package com.caltarel.groupdishes.content.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.content.Content;

import org.dom4j.Element;

/**
 * 菜谱 【加入收藏】
 */
public class CAddCollectTask extends Task {
	private Content mContent;
	private ProgressDialog dialog;
	private String addId;

	public CAddCollectTask(Content mContent, String addId) {
		super(mContent);
		this.mContent = mContent;
		this.addId = addId;

	}

	@Override
	public void end(String params) {

		Toast.makeText(mContent, "收藏成功", Toast.LENGTH_SHORT).show();
		// Tag, icon and color change together so the button shows the favorited state; its text is
		// left as it was.
		mContent.collects.setTag("取消收藏");

		Drawable mDrawable = mContent.getResources().getDrawable(R.drawable.bot_col_icon_down);
		// A drawable set with setCompoundDrawables needs bounds, so they are taken from its own
		// minimum size.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		mContent.collects.setCompoundDrawables(null, mDrawable, null, null);
		mContent.collects.setTextColor(Color.argb(255, 91, 168, 237));
	}

	@Override
	public void start(Element root) {

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/fav_add.php";
		url = MyUtils.setUrlParam(url, "i", addId);
		// t=1 marks a recipe, while the ingredient tasks send t=2 to the same endpoints.
		url = MyUtils.setUrlParam(url, "t", "1");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		dialog = ProgressDialog.show(mContent, "", "收藏中…");
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back only dismisses the dialog; returning false lets the key event keep
				// propagating.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void progressEnd() {
		super.progressEnd();
		// dialog is assigned only in progressbarShow, so that must have run first or this dismiss
		// throws a NullPointerException.
		dialog.dismiss();
	}

}
