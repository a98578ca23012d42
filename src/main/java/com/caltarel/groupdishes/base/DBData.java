/*
 * Holds one lazily opened SQLite database in a process-wide singleton. Before opening, the
 * database file is unpacked from the zipped raw resource into Consts.ROOT_DIR if it is absent, and
 * isOld chooses between the two file names. Both getters read and fill the same meishiDb field, so
 * whichever file was opened first is what both return until clearInstance closes it and drops the
 * singleton.
 */
package com.caltarel.groupdishes.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.util.Consts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DBData
{
	private static final String TAG = "DBData";

	// 数据库
	private SQLiteDatabase meishiDb;

	public Context curContext;

	// 单例
	private static DBData instance;

	private DBData()
	{
	}

	public static synchronized DBData getInstance()
	{
		if (instance == null)
		{
			instance = new DBData();
		}
		return instance;
	}

	/**
	 * After this call, the next getter builds a new instance and opens the file again.
	 */
	public static synchronized void clearInstance()
	{
		if (instance != null)
		{
			// 关闭数据库
			if (instance.meishiDb != null)
			{
				instance.meishiDb.close();
			}
			instance = null;
		}
	}

	public static SQLiteDatabase getOldMeishiDb(Context context)
	{
		if (getInstance().meishiDb == null)
		{
			initDbFile(context, true);
		}

		return getInstance().meishiDb;
	}

	public static SQLiteDatabase getMeishiDb(Context context)
	{
		if (getInstance().meishiDb == null)
		{
			initDbFile(context, false);
		}

		return getInstance().meishiDb;
	}

	/**
	 * Deletes only the file. A handle already held by the singleton stays open until clearInstance
	 * is called.
	 */
	public static void delOldMeishiDb(Context context)
	{
		Log.i("DBData", "删除数据库");
		String dbFileName = Consts.ROOT_DIR + "0.0dishes.db";
		File dbFile = new File(dbFileName);
		if (dbFile.exists())
		{
			dbFile.delete();
		}
	}

	public static void delMeishiDb(Context context)
	{
		Log.i("DBData", "删除数据库");
		String dbFileName = Consts.ROOT_DIR + "1.0dishes.db";
		File dbFile = new File(dbFileName);
		if (dbFile.exists())
		{
			dbFile.delete();
		}
	}

	/**
	 * An existing file is opened as it is, without checking its content. mkdir creates only the
	 * last folder of ROOT_DIR, so its parent must already exist.
	 */
	public static void initDbFile(Context context, boolean isOld)
	{
		File file = new File(Consts.ROOT_DIR);
		if (!file.exists())
		{
			file.mkdir();
		}

		String dbFileName = Consts.ROOT_DIR + (isOld ? "0.0dishes.db" : "1.0dishes.db");
		File dbFile = new File(dbFileName);
		if (!dbFile.exists())
		{
			Log.w(TAG, "db file not exist, create it..");

			try
			{
				InputStream dbStream = context.getResources().openRawResource(R.raw.dishes);
				ZipInputStream zis = new ZipInputStream(dbStream);
				while (true)
				{
					ZipEntry zEntry = zis.getNextEntry();
					if (zEntry == null)
					{
						break;
					}

					// Every entry is written to the same .tmp path, so with several entries only
					// the last entry's bytes are kept and renamed.
					Log.d(TAG, "zip file name: " + zEntry.getName());

					FileOutputStream fos = new FileOutputStream(dbFileName + ".tmp");
					byte[] buff = new byte[1024];
					int count = 0;
					while (true)
					{
						count = zis.read(buff);
						if (count == -1)
							break;
						fos.write(buff, 0, count);
					}

					fos.flush();
					fos.close();
				}

				zis.close();
				dbStream.close();
				// 解压完整后才改为正式文件名，失败时不留下会被当作完整的文件
				new File(dbFileName + ".tmp").renameTo(dbFile);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			// This opens read-write without creating the file. If extraction failed, the error is
			// only printed, meishiDb stays null and both getters return null until a later call
			// extracts again.
			getInstance().meishiDb = SQLiteDatabase.openDatabase(dbFileName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
