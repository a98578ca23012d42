/*
 * Downloads a recommended app's APK in the background and shows progress in a notification. It
 * then opens the package installer on the saved file. State is shared with SoftWareRecommend
 * through its isDownLoad, canceled, progressstate, notification and manager fields. The canceled
 * flag does double duty: the screen can set it to stop the copy loop, and an IOException sets it
 * too. Either way onPostExecute reports failure and skips the installer.
 */
package com.caltarel.groupdishes.software.task;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.software.SoftWareRecommend;
import com.caltarel.groupdishes.software.entity.Software;
import com.caltarel.groupdishes.util.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载推荐应用，在通知栏显示进度，下载完成后打开安装界面
 */
public class DownLoadTask extends AsyncTask<Void, Integer, File> {
	private static final int NOTIFY_ID = 1;
	private SoftWareRecommend mRecommend;
	private Software software;

	public DownLoadTask(SoftWareRecommend mRecommend, Software software) {
		this.mRecommend = mRecommend;
		this.software = software;
	}

	@Override
	protected void onPreExecute() {
		// The flags are reset for every run, so a cancel or failure from an earlier download does
		// not stop this one.
		mRecommend.isDownLoad = true;
		mRecommend.canceled = false;
		mRecommend.notification.contentView.setTextViewText(R.id.notiname, software.getName());
		// Called directly on the UI thread, so the notification shows 0% before any byte arrives.
		onProgressUpdate(0);
	}

	@Override
	protected File doInBackground(Void... params) {
		// The file is named after the app's display name under DOWN_PATH, so a second download of
		// the same app overwrites it.
		File file = new File(Consts.DOWN_PATH + software.getName() + ".apk");
		try {
			// Creates the down directory on first use; FileOutputStream fails if the parent is
			// missing.
			file.getParentFile().mkdirs();
			HttpURLConnection con = (HttpURLConnection) new URL(software.getUrl()).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200 is turned into an IOException, so it ends in the same
			// failure path as a network error.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("code = " + con.getResponseCode());
			}
			// This is -1 when the server sends no length; progress is then never published and the
			// notification stays at 0%.
			int length = con.getContentLength();
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[4096];
			int len;
			long read = 0;
			int percent = 0;
			// The canceled flag is checked before each 4096-byte read, so a cancel stops within
			// one chunk and leaves a partial file behind.
			while (!mRecommend.canceled && (len = in.read(b)) != -1) {
				out.write(b, 0, len);
				read += len;
				// The percent is recomputed in long arithmetic and published only when its integer
				// value rises. For a 10000-byte file, reads of 4096 bytes publish 40, 81 and then
				// 100.
				if (length > 0 && read * 100 / length > percent) {
					percent = (int) (read * 100 / length);
					publishProgress(percent);
				}
			}
			out.close();
			in.close();
			con.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			// Marks the run as failed so onPostExecute shows the failure toast instead of
			// launching the installer.
			mRecommend.canceled = true;
		}
		return file;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mRecommend.progressstate = values[0];
		// Progress is kept in progressstate and drawn into the shared notification's progress bar
		// and text.
		mRecommend.notification.contentView.setProgressBar(R.id.notiprogressbar, 100, values[0], false);
		mRecommend.notification.contentView.setTextViewText(R.id.notiprogressstate, "进度" + values[0] + "%");
		// Reusing NOTIFY_ID updates the one notification in place rather than posting a new one
		// per step.
		mRecommend.manager.notify(NOTIFY_ID, mRecommend.notification);
	}

	@Override
	protected void onPostExecute(File file) {
		mRecommend.isDownLoad = false;
		// The notification is removed on both success and failure.
		mRecommend.manager.cancel(NOTIFY_ID);
		if (mRecommend.canceled) {
			Toast.makeText(mRecommend, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A new-task flag is added before the installer activity is started from this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK MIME type on the file URI lets the system pick the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mRecommend.startActivity(intent);
	}
}
