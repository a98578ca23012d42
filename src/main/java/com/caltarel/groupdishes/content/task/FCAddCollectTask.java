/*
 * Adds the ingredient shown by FooderContent to the favorites as a Task subclass. Unlike the
 * recipe task, it reads the id from the activity's shicai at the moment getURL builds the request.
 * progressbarShow opens a cancelable progress dialog that progressEnd closes. end reports success
 * and switches the collects button's icon, tag, text and color to the favorited state.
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
 * 食材 【加入收藏】
 */
public class FCAddCollectTask extends Task {
	private FooderContent mContent;
	private ProgressDialog dialog;

	public FCAddCollectTask(FooderContent mContent) {
		super(mContent);
		this.mContent = mContent;

	}

	@Override
	public void end(String params) {

		Toast.makeText(mContent, "收藏成功", Toast.LENGTH_SHORT).show();
		Drawable mDrawable = mContent.getResources().getDrawable(R.drawable.bot_col_icon_down);
		// setCompoundDrawables needs explicit bounds, taken here from the drawable's minimum size.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		mContent.collects.setCompoundDrawables(null, mDrawable, null, null);
		mContent.collects.setTag("取消收藏");
		// Unlike the recipe task, the visible text is also switched to the cancel label so it
		// matches the tag.
		mContent.collects.setText("取消收藏");
		mContent.collects.setTextColor(Color.argb(255, 91, 168, 237));
	}

	@Override
	public void start(Element root) {

	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/fav_add.php";
		// The id is read when the URL is built, so shicai must already be loaded by then.
		String addId = mContent.shicai.getId();
		// t=2 selects ingredients, where the recipe tasks send t=1.
		url = MyUtils.setUrlParam(url, "t", "2");
		url = MyUtils.setUrlParam(url, "i", addId);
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
				// Back only dismisses; returning false passes the key event on.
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
		// dialog is set only in progressbarShow, so that call must come first or this throws a
		// NullPointerException.
		dialog.dismiss();
	}

}
