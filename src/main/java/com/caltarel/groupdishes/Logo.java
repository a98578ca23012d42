/*
 * Shows the splash layout, then after a 1.5 second delay prepares start-up data on the timer's
 * thread and hands control to Main. The timer task makes sure the image cache folder holds
 * loading.png, copying it from a raw resource when it is absent. It then loads the saved shop
 * list, drops entries with repeated titles and stores the remaining count under "shoplistcount".
 * Finally it messages mHandler, which starts Main and finishes this activity. A CheckAppTask runs
 * alongside when a network is available.
 */
package com.caltarel.groupdishes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.main.task.CheckAppTask;
import com.caltarel.groupdishes.other.entity.App;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.util.Consts;
import com.umeng.fb.FeedbackAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Logo extends BaseActivity
{

	@Override
	public boolean isCleanStack()
	{
		return false;
	}

	public App app = new App();

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main thread's looper. Message 1 from the timer thread is the only case handled.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:

				Intent intent = new Intent(Logo.this, Main.class);

				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.hold);
				finish();
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.logo);
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();

		Timer timer = new Timer();
		// Runs once after 1500 ms on the Timer's own background thread, and the cancel at the end
		// stops that thread.
		timer.schedule(new TimerTask() {
			public void run()
			{
				String root = Consts.DIR_CACHED_IMG;
				File shop_img = new File(root);
				if (!shop_img.exists())
				{
					shop_img.mkdirs();
				}

				File file = new File(shop_img, "loading.png");
				if (!file.exists())
				{
					copyResToSdcard(root + "/" + "loading.png", R.raw.loading);
				}
				List<Shop> slist = (List<Shop>) TreatRom.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
				int size = 0;
				if (slist != null)
				{
					size = slist.size();
				}
				// Keeps the first entry of each title and removes later entries that repeat it.
				// After a removal, j and size step back so the element shifted into slot j is also
				// checked: titles A, B, A, A become A, B.
				for (int i = 0; i < size; i++)
				{

					for (int j = i + 1; j < size; j++)
					{

						if (slist.get(i).getTitle().equals(slist.get(j).getTitle()))
						{
							slist.remove(j);
							j--;
							size--;
						}
					}
				}
				// Recounted after de-duplication, and a missing list is stored as 0.
				if (slist != null)
				{
					size = slist.size();
				}
				else
				{
					size = 0;
				}
				helper.putValue("shoplistcount", size + "");
				mHandler.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 1500);

		if (isNetWork(this))
		{
			new CheckAppTask(this).execute();
		}

	}

	/**
	 * Failures are only printed. The copy is written to a temporary file and renamed when complete,
	 * so a failed copy leaves no file at the path and a later start copies again.
	 */
	private void copyResToSdcard(String path, int rid)
	{
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try
		{
			// 写入输出流
			out = new BufferedOutputStream(new FileOutputStream(new File(path + ".tmp")));

			in = new BufferedInputStream(getResources().openRawResource(rid));
			int len = 0;
			byte[] buff = new byte[20480];
			while ((len = in.read(buff)) > 0)
			{
				out.write(buff, 0, len);
			}
			out.flush();
			out.close();
			in.close();
			new File(path + ".tmp").renameTo(new File(path));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				// Each close has its own try, so a failing or never-opened stream does not keep the other open.
				out.close();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				in.close();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
	
}
