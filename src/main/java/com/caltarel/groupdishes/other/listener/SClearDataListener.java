/*
 * Empties the cached-image directory after the user confirms, and refreshes the shown data size
 * afterwards. Confirming starts a background thread that posts message 1 to mHandler, deletes
 * through delete, then posts message 2. Both messages run in order on the looper of the thread
 * that built this listener. That order means the progress dialog made for message 1 exists before
 * message 2 dismisses it.
 */
package com.caltarel.groupdishes.other.listener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.other.Setting;
import com.caltarel.groupdishes.util.Consts;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SClearDataListener implements View.OnClickListener
{
	private Setting mSetting;
	private ProgressDialog dialog;
	
	public SClearDataListener(Setting setting)
	{
		this.mSetting = setting;
	}
	
	@Override
	public void onClick(View arg0)
	{
		MobclickAgent.onEvent(mSetting.getActivity(), "SettingPage","ClearMomery");
		new AlertDialog.Builder(mSetting.getActivity())
		.setTitle("提示")
		.setMessage("是否删除？可能消耗很长时间.")
		.setPositiveButton("确认",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							new Thread(new Runnable() {
								@Override
								public void run() {
									System.gc();
									File dir = new File(Consts.DIR_CACHED_IMG);
									// Posted before deletion starts so the progress dialog is up
									// during the whole delete; dialog and toast calls go through
									// the handler because this code runs off the thread that owns
									// mHandler.
									mHandler.sendEmptyMessage(1);
									delete(dir);
									// 全部删完（或目录不存在）后才关闭对话框并提示一次
									mHandler.sendEmptyMessage(2);
								}
							}).start();
						}
					}).start();
		        }
		    })
		.setNegativeButton("取消",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    }).show();
	}

	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				dialog = ProgressDialog.show(mSetting.getActivity(), "", "正在删除…");
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						return;
					}
				});
				break;
			case 2:
				dialog.dismiss();
				// Recomputes the displayed cache size now that the files are gone.
				mSetting.buildDataSize();
				Toast.makeText(mSetting.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	};
	
	/**
	 * Removes every file and subdirectory below f but keeps f itself when it is a directory,
	 * because the loop returns before f.delete(). Example: a dir holding a.png and sub/b.png loses
	 * a.png, then b.png, then the emptied sub, and dir remains.
	 */
	public void delete(File f) {
        if (f.exists()) {
            if (!f.isFile()) {// 判断是否是文件，不是文件也不是文件夹则删除失败，这里没有处理返回值
                File[] delFile = f.listFiles();
                // 递归删除目录中的子目录下
                for (File file : delFile) {
                    delete(file);
                    file.delete();// 子目录清空后才能删除
                }
                return;
            }
            f.delete();
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
    }
}
