/*
 * Toggles login state from the settings page. When a stored user email exists it asks whether to
 * log out; otherwise it opens the Login screen for a result with request code 1 and a slide-in
 * animation.
 */
package com.caltarel.groupdishes.other.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.other.Setting;

public class SToLoginListener implements View.OnClickListener
{
	private Setting mSetting;
	
	public SToLoginListener(Setting setting)
	{
		this.mSetting = setting;
	}
	
	@Override
	public void onClick(View arg0)
	{
		String email = mSetting.helper.getValue("useremail");
		// A null or an empty email both count as logged out.
		if (email != null && !"".equals(email))
		{
			new AlertDialog.Builder(mSetting.getActivity())
			.setTitle("")
			.setMessage("您要退出登录吗？")
			.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// The current user id is kept as olduserid before the four credential
							// keys are blanked; RefreshLogin runs only after they are cleared, so
							// it sees the logged-out values.
							mSetting.helper.putValue("olduserid",
									mSetting.helper.getValue("userid"));
							mSetting.helper.putValue("userid", "");
							mSetting.helper.putValue("useremail", "");
							mSetting.helper.putValue("userpwd", "");
							mSetting.helper.putValue("username", "");
							mSetting.RefreshLogin();
						}
					})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
		} else {
			Intent intent = new Intent(mSetting.getActivity(), Login.class);
			mSetting.startActivityForResult(intent, 1);
			mSetting.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.hold);
		}
	}
}
