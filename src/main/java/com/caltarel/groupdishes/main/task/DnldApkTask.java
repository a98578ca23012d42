/*
 * Downloads the APK update off the main thread and then opens the system installer. doInBackground
 * compares the existing file's size with the advertised size; when they match it returns 3,
 * otherwise it runs DownloadTask and turns its byte totals into percentages through
 * publishProgress. Any failure sets Main.canceled, and onPostExecute reads that together with the
 * result to choose between installing an already-present file, reporting failure and installing
 * the new download.
 */
package com.caltarel.groupdishes.main.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.main.download.DownloadProgressListener;
import com.caltarel.groupdishes.main.download.DownloadTask;
import com.caltarel.groupdishes.util.Consts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DnldApkTask extends AsyncTask<Void, Integer, Integer>{

	private static final String TAG="Task";
	private static final String encoding="utf-8";
	private ProgressDialog progressDlg = null;
	private boolean canceled = false;
	private Main mMain;
	private double allLen = 0;
	private double percent = 0;
	private File file = null;
	private int hasRead = 0;
	private int index;

	
	
	
	public DnldApkTask(Main main) {
		this.mMain =  main;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		// The first progress call only builds and shows the dialog and drops its value; later
		// calls move the bar.
		if(progressDlg == null)
		{
			progressDlg = new ProgressDialog(mMain);
			progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDlg.setTitle("提示");
			progressDlg.setMessage("正在下载请稍候……");
			progressDlg.setProgress(100);
			progressDlg.setCancelable(false);
			progressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sets the flag that DownloadTask threads check between reads, so the download
					// stops and onPostExecute reports failure.
					mMain.canceled = true;
				}
			});
			progressDlg.show();
		}else{
			progressDlg.setProgress(values[0]);
		}
		
	}

	/**
	 * Reports a file's byte count through available() on a fresh stream; a missing file is created
	 * empty and 0 is returned.
	 */
	public int getFileSizes(File f) throws Exception{
		int s = 0;
		if (f.exists()) 
		{
			FileInputStream fis = new FileInputStream(f);
			s= fis.available();
			fis.close();
		}
		else
		{
			f.createNewFile();
		}
		return s;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		Integer result = 0;
		File tmpFile=new File(Consts.DOWN_PATH);
        if (!tmpFile.exists()) 
        	{
            tmpFile.mkdirs( );
        	}
		String files = Consts.DOWN_PATH+"dishes_"+mMain.app.getVersion()+".apk" ;
        try {
        		File file=new File(files);
        		// The advertised size is parsed as an int; a non-numeric size lands in the
        		// NumberFormatException handler and marks the download canceled.
        		if(getFileSizes(file)==Integer.parseInt(mMain.app.getSize()))
        		{
        			Log.i("softInfo", "已经存在的apk=meishi"+mMain.app.getVersion());
            		new File(Consts.DOWN_PATH+"dishes_"+mMain.app.getVersion()+".apk");
        			// 3 means a file of the expected size is already present, so nothing is
        			// downloaded.
        			result=3;
        		}else
        		{
        			
        			Log.v(TAG, new File(Consts.DOWN_PATH+"dishes_"+mMain.app.getVersion()+".apk").getName());
					 DownloadTask downloadManager=new DownloadTask();
					 downloadManager.setSleepSeconds(5);//设置每个线程在断点断开5秒后重连
					 String url = mMain.app.getUrl();
					 allLen = Double.parseDouble(mMain.app.getSize());
					 // Bytes per percent, e.g. a size of 2,000,000 gives 20,000.
					 percent = allLen / 100;
					 try {
						downloadManager.download(url,encoding, mMain, new DownloadProgressListener() {
							
							@Override
							public void onDownloadSize(int size) {
								hasRead = size;
								// Example: 500,000 bytes read with percent 20,000 gives index 25.
								index = (int)(hasRead / percent);

								publishProgress(index);
								Log.i("DOWNLOAD", "size"+size+"index="+index+"allLen="+allLen+"percent="+percent);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						// A failed start is reported through canceled, since the result stays 0.
						mMain.canceled = true;
					}
        		}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			mMain.canceled = true;
		} catch (Exception e) {
			e.printStackTrace();
			mMain.canceled = true;
		}
        
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A result of 3 is checked first, so it wins even if canceled was set.
		if(3==result)
		{
			file = new File(Consts.DOWN_PATH+"dishes_"+mMain.app.getVersion()+".apk" );
			// A file that hasOwnSignature rejects is deleted and reported as a failed download.
			if(!com.caltarel.groupdishes.other.task.DnldApkTask.hasOwnSignature(mMain, file))
			{
				file.delete();
				Toast.makeText(mMain, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(mMain, "您已下载过该应用", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			Log.i(TAG, "file="+file);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			mMain.startActivity(intent);
			mMain.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
		}else if(mMain.canceled)
		{
			if(progressDlg != null)
				progressDlg.cancel();
			Toast.makeText(mMain, "下载失败", Toast.LENGTH_SHORT).show();
		}else
		{
			// Otherwise the download is treated as complete and checked the same way before
			// installing.
			file = new File(Consts.DOWN_PATH+"dishes_"+mMain.app.getVersion()+".apk" );
			if(progressDlg != null)	
				{
				progressDlg.setProgress(100);
				progressDlg.cancel();
				}
			if(!com.caltarel.groupdishes.other.task.DnldApkTask.hasOwnSignature(mMain, file))
			{
				file.delete();
				Toast.makeText(mMain, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			Log.i(TAG, "file="+file);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			mMain.startActivity(intent);
			mMain.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
		}
		
	}

}
