/*
 * Removes a recipe from the favorites as a Task subclass, mirroring the add task. getURL builds
 * the removal request from the recipe id given to the constructor. progressbarShow opens a
 * cancelable progress dialog that progressEnd closes. end reports success and returns the collects
 * button to its unfavorited gray look, with the tag set back to the add label.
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
 * 菜谱 【取消收藏】
 */
public class CDelCollectTask extends Task {
	private Content mContent;
	private String delId;
	private ProgressDialog dialog;

	public CDelCollectTask(Content mContent, String delId) {
		super(mContent);
		this.mContent = mContent;
		this.delId = delId;
	}

	@Override
	public void end(String params) {

		Toast.makeText(mContent, "取消成功", Toast.LENGTH_SHORT).show();
		// Tag, icon and gray color are reset together; the button text is not touched here.
		mContent.collects.setTag("加入收藏");

		Drawable mDrawable = mContent.getResources().getDrawable(R.drawable.bot_col_icon);
		// Bounds come from the drawable's minimum size because setCompoundDrawables draws nothing
		// without them.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		mContent.collects.setCompoundDrawables(null, mDrawable, null, null);
		mContent.collects.setTextColor(Color.argb(255, 191, 191, 191));
	}

	@Override
	public void start(Element root) {

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/fav_remove.php";
		url = MyUtils.setUrlParam(url, "i", delId);
		// t=1 selects recipes; the ingredient version of this task sends t=2.
		url = MyUtils.setUrlParam(url, "t", "1");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		dialog = ProgressDialog.show(mContent, "", "删除中…");
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back only dismisses; returning false leaves the key event unconsumed.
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
		// Depends on progressbarShow having assigned dialog earlier, otherwise this throws a
		// NullPointerException.
		dialog.dismiss();
	}

}
