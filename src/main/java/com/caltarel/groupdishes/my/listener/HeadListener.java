/*
 * Handles a tap on the profile picture in My: a user with a stored email chooses between taking a
 * photo and picking one from the album, and anyone else is sent to Login. Results return to mInfo
 * with request code 1 for the camera and Login, and 2 for the album.
 */
package com.caltarel.groupdishes.my.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.my.My;
import com.caltarel.groupdishes.util.Consts;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class HeadListener implements View.OnClickListener {

	private My mInfo;

	public HeadListener(My mInfo) {
		this.mInfo = mInfo;
	}

	@Override
	public void onClick(View v) {
		String email = mInfo.helper.getValue("useremail");
		// A null or empty useremail counts as not signed in.
		if (email != null && !"".equals(email)) {
			MobclickAgent.onEvent(mInfo.getActivity(), "MyZonePage", "ResetHeadImage");
			AlertDialog.Builder builder = new AlertDialog.Builder(mInfo.getActivity());
			builder.setTitle("操作选项");
			final CharSequence[] items = new CharSequence[] { "拍照","用户相册", "取消"};
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Only indexes 0 and 1 act; choosing the third entry, cancel, just closes the
					// dialog.
					switch (item) {
					case 0:
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File dir = new File(Consts.DIR_CHCHED_CAMERA);
						// The directory is created first because the camera app is told through
						// EXTRA_OUTPUT to write its picture to draft_pic.jpg inside it.
						if (!dir.exists())
							dir.mkdirs();
						i.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(
										Consts.DIR_CHCHED_CAMERA,
										"draft_pic.jpg")));
						mInfo.startActivityForResult(Intent.createChooser(i,
								"拍照"), 1);
						break;
					case 1:
						mInfo.startActivityForResult(Intent.createChooser(mInfo.getCropImageIntent(MediaStore.Images.Media.INTERNAL_CONTENT_URI), "选择图片"),2);
						break;
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			Intent intent = new Intent(mInfo.getActivity(), Login.class);
			mInfo.startActivityForResult(intent, 1);
			mInfo.getActivity().
			overridePendingTransition(R.anim.push_left_in,
					R.anim.hold);
		}
	}

}
