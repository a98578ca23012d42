/*
 * Shows a three-choice dialog when the attached view is tapped. Depending on the choice, it starts
 * either a camera capture that writes to a fixed draft file or a JPEG picker, and either result
 * goes back to the UploadMenus activity. The position of the picked item alone selects the branch,
 * and each launch is followed by the same slide-in transition.
 */
package com.caltarel.groupdishes.content.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.util.Consts;

import java.io.File;

/**
 * 添加图片监听器
 */
public class UMPicListener implements View.OnClickListener {
	private UploadMenus mMenus;

	public UMPicListener(UploadMenus mMenus) {
		this.mMenus = mMenus;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mMenus);
		builder.setTitle("操作选项");
		// Positions 0, 1 and 2 in this array are the cases of the switch below, so reordering the
		// labels changes which action runs.
		final CharSequence[] items = { "拍照", "用户相册", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0: // 拍照
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The directory is created first so the camera app has a place to write the
					// output file.
					File dir = new File(Consts.DIR_CHCHED_CAMERA);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The photo lands at the same draft_pic.jpg path that UMSubmitListener later
					// sends as the title picture.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Consts.DIR_CHCHED_CAMERA, "draft_pic.jpg")));
					// Request code 1 marks a camera result; UMSubmitListener also passes 1 when it
					// opens the login screen.
					mMenus.startActivityForResult(Intent.createChooser(intent, "拍照"), 1);
					mMenus.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					break;
				case 1: // 用户相册
					Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
					getImage.addCategory(Intent.CATEGORY_OPENABLE);
					getImage.setType("image/jpeg");
					// Request code 3 tells a picked image apart from the camera's code 1.
					mMenus.startActivityForResult(getImage, 3);
					mMenus.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					break;
				// Cancel needs no action, because a list dialog closes itself after any item is
				// picked.
				case 2:
					break;
				}

			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
}
