/*
 * Checks the UploadMenus form on a tap in a fixed order: a non-blank description, then a picture,
 * then a stored user id. Only when all three hold does it build a NewsContent and hand it to
 * UMSubmitTask. Each failed check shows a toast and sets isSubmit back to true so the user can try
 * again, and a missing login also opens the login screen. All form state is read straight from the
 * activity's fields.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.content.entity.NewsContent;
import com.caltarel.groupdishes.content.task.UMSubmitTask;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.util.Consts;

public class UMSubmitListener implements View.OnClickListener {
	private UploadMenus mMenu;
	private static final String TAG = "Listener";
	private SharedPreferencesHelper helper = null;

	public UMSubmitListener(UploadMenus mMenu) {
		this.mMenu = mMenu;
		// Reads the "dishes" preferences, where login state is looked up under the "userid" key.
		helper = new SharedPreferencesHelper(mMenu, "dishes");
	}

	@Override
	public void onClick(View v) {
		// isSubmit is cleared on entry and set back on every local failure path and by a failed
		// upload, so repeated taps send only one request.
		if (mMenu.isSubmit) { // 防止多次点击，多次请求

			mMenu.isSubmit = false;

			// Appending an empty string turns the editor's text into a String.
			String desc = mMenu.edtDesc.getText() + "";

			if (NotEmpty(desc, "内容不能为空")) { // 内容
				if (mMenu.mBitmap != null) {
					// 内容
					NewsContent mContent = new NewsContent();
					// A non-numeric id makes parseInt throw a NumberFormatException here.
					mContent.setId(Integer.parseInt(mMenu.id));
					mContent.setSmallText(desc);
					// The picture is sent by the fixed camera draft path; mBitmap only serves as
					// the check that a picture exists.
					mContent.setTitlePic(Consts.DIR_CHCHED_CAMERA + "/" + "draft_pic.jpg");
					Log.i(TAG, "titlePic=" + mContent.getTitlePic());
					mContent.setTitle(mMenu.title);

					// 执行任务【上传发布】
					if (helper.getValue("userid") != null && !"".equals(helper.getValue("userid"))) {
						new UMSubmitTask(mMenu).execute(mContent);
					} else {
						mMenu.isSubmit = true;
						Toast.makeText(mMenu, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(mMenu, Login.class);
						mMenu.startActivityForResult(intent, 1);
						mMenu.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					}

				} else {
					mMenu.isSubmit = true;
					Toast.makeText(mMenu, "图片不能为空", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * 判断输入的内容是否为空
	 * 
	 * @param params
	 * @param text
	 * @return
	 */
	private boolean NotEmpty(String params, String text) {
		boolean b = true;
		// Whitespace-only input counts as empty: "  " trims to "", so the method shows the toast
		// and returns false.
		if (params == null || "".equals(params.trim())) {
			mMenu.isSubmit = true;
			Toast.makeText(mMenu, text, Toast.LENGTH_SHORT).show();
			b = false;
		}
		return b;
	}
}
