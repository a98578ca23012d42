/*
 * Asks the version endpoint whether a newer build exists and acts on the answer. getURL builds the
 * request address with fixed source and version parameters. start copies the url, size, version,
 * description and is_update children of the response root into a new App stored on the shared
 * Setting. end reads that App back and either offers an update dialog or shows an up-to-date
 * toast; accepting hands the same Setting to DnldApkTask, which downloads using the values filled
 * here.
 */
package com.caltarel.groupdishes.other.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.other.Setting;
import com.caltarel.groupdishes.other.entity.App;

import org.dom4j.Element;

public class CheckAppTask extends Task {

	private Setting mSetting = null;

	public CheckAppTask(Setting mSetting) {

		super(mSetting.getActivity());
		this.mSetting = mSetting;

	}

	@Override
	public void end(String result) {

		// Only the exact string "1" counts as an update, so a missing is_update element, stored as
		// an empty string by start, falls through to the toast.
		if (mSetting.app != null && "1".equals(mSetting.app.getIsUpdate())) {

			String des = mSetting.app.getDescription();
			// Each "||" becomes a line break, so "a||b" shows as two lines in the dialog.
			des = des.replace("||", "\n");

			new AlertDialog.Builder(mSetting.getActivity())
					.setTitle("发现版本更新，是否通过网络下载并安装更新？")
					.setMessage(des)
					.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new DnldApkTask(mSetting).execute();
								}
							})
					.setNegativeButton("以后再说",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();

		}
   //在最新版本的情况下
	else{
		Toast.makeText(mSetting.getActivity(), "当前版本（V1.0.0）是最新版本，感谢您对本应用的支持！^^", Toast.LENGTH_SHORT).show();

	}
		
		
	}

	@Override
	public void progressbarShow() {

	}

	@Override
	public void start(Element root) {
		mSetting.app = new App();
		// Absent elements become empty strings rather than null; an empty size later makes number
		// parsing in DnldApkTask fail, which that task reports as a failed download.
		mSetting.app.setUrl(root.element("url") != null ? root
				.elementText("url") : "");
		mSetting.app.setSize(root.element("size") != null ? root
				.elementText("size") : "");
		mSetting.app
				.setVersion(root.element("version") != null ? root
						.elementText("version") : "");
		mSetting.app.setDescription(root.element("description") != null ? root
				.elementText("description") : "");
		mSetting.app.setIsUpdate(root.element("is_update") != null ? root
				.elementText("is_update") : "");

	}

	@Override
	public String getURL() {

		String url = "http://api.recipes.example/com_recipe/android_version.php";
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		url = MyUtils.setUrlParam(url, "version", "1.0.0");

		return url;
	}

}
