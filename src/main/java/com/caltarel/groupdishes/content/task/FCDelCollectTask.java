/*
 * Removes the ingredient shown by FooderContent from the favorites as a Task subclass. The
 * ingredient id is captured from shicai when the task is constructed, so shicai must be loaded
 * before creating it. getURL builds the removal request, and progressbarShow and progressEnd open
 * and close a cancelable progress dialog. end reports success and resets the collects button's
 * icon, tag, text and color to the unfavorited state.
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
import com.caltarel.groupdishes.content.FooderContent;

import org.dom4j.Element;

/**
 * 食材 【取消收藏】
 */
public class FCDelCollectTask extends Task {
	private FooderContent mContent;
	private String delId;
	private ProgressDialog dialog;

	public FCDelCollectTask(FooderContent mContent) {
		super(mContent);
		this.mContent = mContent;
		// Reading shicai here throws a NullPointerException if the ingredient has not been loaded
		// yet.
		this.delId = mContent.shicai.getId();
	}

	@Override
	public void end(String params) {

		Toast.makeText(mContent, "取消成功", Toast.LENGTH_SHORT).show();
		Drawable mDrawable = mContent.getResources().getDrawable(R.drawable.bot_col_icon);
		// Bounds from the drawable's own minimum size are required for setCompoundDrawables to
		// draw it.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		mContent.collects.setCompoundDrawables(null, mDrawable, null, null);
		mContent.collects.setTag("加入收藏");
		// The text is reset together with the tag so the label and the stored action stay in step.
		mContent.collects.setText("加入收藏");
		mContent.collects.setTextColor(Color.argb(255, 191, 191, 191));
	}

	@Override
	public void start(Element root) {

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/fav_remove.php";
		url = MyUtils.setUrlParam(url, "i", delId);
		// t=2 marks an ingredient, matching the add task for ingredients.
		url = MyUtils.setUrlParam(url, "t", "2");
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
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back only dismisses; returning false leaves the event for other handlers.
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
		// Needs the dialog assigned in progressbarShow, or dismiss throws a NullPointerException.
		dialog.dismiss();
	}

}
