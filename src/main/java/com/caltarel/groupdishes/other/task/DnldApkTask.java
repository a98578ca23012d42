/*
 * Downloads the update package described by mSetting.app into Consts.DOWN_PATH and opens the
 * system installer for it. doInBackground reuses a file whose size already equals the announced
 * size (result 3), or else runs DownloadTask and reports percentages through publishProgress.
 * onProgressUpdate lazily builds a horizontal progress dialog whose cancel button sets the shared
 * mSetting.canceled flag. onPostExecute branches on the result and that flag, and before any
 * install it requires hasOwnSignature to match the running app, deleting the file otherwise. The
 * name dishes_<version>.apk is rebuilt in each step, so the version must not change between them.
 */
package com.caltarel.groupdishes.other.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.other.Setting;
import com.caltarel.groupdishes.other.download.DownloadProgressListener;
import com.caltarel.groupdishes.other.download.DownloadTask;
import com.caltarel.groupdishes.util.Consts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class DnldApkTask extends AsyncTask<Void, Integer, Integer> {
	private static final String encoding = "utf-8";;

	/**
	 * tag
	 */
	private static final String TAG = "Task";

	/**
	 * mSetting
	 */
	private Setting mSetting = null;

	/**
	 * progressDlg
	 */
	private ProgressDialog progressDlg = null;

	private boolean canceled = false;

	private int index;
	private double allLen = 0;

	private double percent = 0;
	private File file = null;

	private int hasRead = 0;

	public DnldApkTask(Setting mSetting) {

		super();
		this.mSetting = mSetting;

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		// The first progress update only creates and shows the dialog; reported values are applied
		// from the second update onward.
		if (progressDlg == null) {
			progressDlg = new ProgressDialog(mSetting.getActivity());
			progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDlg.setTitle("提示");
			progressDlg.setMessage("正在下载请稍候……");
			progressDlg.setProgress(100);
			progressDlg.setCancelable(false);
			progressDlg.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only sets the shared flag, which onPostExecute reads to choose the
							// failure branch.
							mSetting.canceled = true;
						}

					});
			progressDlg.show();
		} else {

			progressDlg.setProgress(values[0]);
		}
	}

	/** Also used by the startup update's copy of this task. */
	public static boolean hasOwnSignature(Context context, File apk) {
		// Returns true only when the archive parses, carries at least one signature, has the same
		// package name as the running app and an equal signature array; any exception, such as an
		// unreadable file, yields false.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(context
					.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& self.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, self.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reports the size through FileInputStream.available() as an int; a missing file is created
	 * empty and reported as 0 bytes.
	 */
	public int getFileSizes(File f) throws Exception {
		int s = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			s = fis.available();
			fis.close();
		} else {
			f.createNewFile();
		}
		return s;
	}

	@Override
	protected Integer doInBackground(Void... params) {

		Integer result = 0;
		// Reset at the start of every run so a cancel from an earlier download does not mark this
		// one as failed.
		mSetting.canceled = false;
		File tmpFile = new File(Consts.DOWN_PATH);
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		String files = Consts.DOWN_PATH + "dishes_" + mSetting.app.getVersion()
				+ ".apk";
		File file = new File(files);
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric size, and the
		// catch below turns that into a cancel, so onPostExecute reports failure. When the file on
		// disk already has exactly that many bytes, the download is skipped and result 3 is
		// returned.
		try {

			// 本地已有完整的安装包时返回 3
			if (getFileSizes(file) == Integer.parseInt(mSetting.app.getSize())) {
				Log.i("softInfo", "已经存在的apk=recipes"
						+ mSetting.app.getVersion());
				file = new File(Consts.DOWN_PATH + "dishes_"
						+ mSetting.app.getVersion() + ".apk");
				result = 3;
			} else {

				Log.v(TAG, new File(Consts.DOWN_PATH + "dishes_"
						+ mSetting.app.getVersion() + ".apk").getName());

				DownloadTask downloadManager = new DownloadTask();
				downloadManager.setSleepSeconds(5);

				String url = mSetting.app.getUrl();
				// The announced size sets the progress scale: with size 2048000, percent is 20480,
				// so 1024000 bytes read gives index 50.
				allLen = Double.parseDouble(mSetting.app.getSize());

				percent = allLen / 100;

				try {
					// Each size the listener receives is treated as the total read so far;
					// publishProgress hands the computed index to onProgressUpdate on the UI
					// thread.
					downloadManager.download(url, encoding, mSetting,
							new DownloadProgressListener() {
								// 从服务器下载到的数据数目
								@Override
								public void onDownloadSize(int size) {

									hasRead = size;

									index = (int) (hasRead / percent);

									publishProgress(index);

									Log.i("DOWNLOAD", "size" + size + "index="
											+ index + "allLen=" + allLen
											+ "percent=" + percent);
								}
							});
				} catch (IOException e) {
					e.printStackTrace();

					// An I/O failure is recorded through the same flag the cancel button uses,
					// leaving result 0.
					mSetting.canceled = true;
				}
			}

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			mSetting.canceled = true;
		} catch (Exception e) {
			e.printStackTrace();
			mSetting.canceled = true;
		}

		return result;
	}
      
	@Override
	protected void onPostExecute(Integer result) {

		// An already-present file is still checked, since only its size was compared; on a
		// mismatch it is deleted, so the next attempt downloads it again.
		if (3 == result) {
			file = new File(Consts.DOWN_PATH + "dishes_" + mSetting.app.getVersion() + ".apk");
			if (!hasOwnSignature(mSetting.getActivity(), file)) {
				file.delete();
				Toast.makeText(mSetting.getActivity(), "下载失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Toast.makeText(mSetting.getActivity(), "您已下载过该应用", Toast.LENGTH_SHORT)
					.show();
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			Log.i(TAG, "file="+file);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			mSetting.startActivity(i);
			mSetting.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.hold);

		} else if (mSetting.canceled) {
			// progressDlg is still null if nothing was ever published, for example when parsing
			// the size failed.
			if (progressDlg != null) {
				progressDlg.cancel();
			}
			Toast.makeText(mSetting.getActivity(), "下载失败", Toast.LENGTH_SHORT)
					.show();
		} else {
			// A completed download reaches this branch with result 0 and the flag still false.
			file = new File(Consts.DOWN_PATH + "dishes_" + mSetting.app.getVersion() + ".apk");
			if (progressDlg != null) {
				progressDlg.setProgress(100);
				progressDlg.cancel();
			}
			if (!hasOwnSignature(mSetting.getActivity(), file)) {
				file.delete();
				Toast.makeText(mSetting.getActivity(), "下载失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
            Log.i(TAG, "file="+file);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			mSetting.startActivity(i);
			mSetting.getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.hold);

		}

	}

}
