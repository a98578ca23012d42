/*
 * Base class for background jobs that need the dishes database. onPreExecute calls
 * progressbarShow. doInBackground opens the shared database, unpacking it from the zipped raw
 * resource on first use, and passes it to run on the worker thread. onPostExecute then calls
 * progressEnd and end on the UI thread. A cancelled task gets progressEnd through onCancelled but
 * no call to end. The handle lives in a static field separate from DBData's, though both open the
 * same 1.0dishes.db file.
 */
package com.caltarel.groupdishes.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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

public abstract class DBTask extends AsyncTask<String, String, String>
{
	protected static final String TAG = "DBTask";
	protected static final String SUCCESS = "success";
	protected static final String UNON = "unon";
	/**
	 * context and meishiDb are static, so all tasks share the most recently passed context and a
	 * single database handle.
	 */
	protected static Context context = null;
	protected static SQLiteDatabase meishiDb;
	protected static String dbName = "";

	public DBTask(Context context)
	{
		super();
		DBTask.context = context;
	}

	protected void onCancelled()
	{
		super.onCancelled();
		progressEnd();
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		progressbarShow();
	}

	@Override
	protected String doInBackground(String... params)
	{
		// A task cancelled before this point returns null and never touches the database.
		if (isCancelled())
		{
			return null;
		}
		// If opening fails, meishiDb stays null and run is skipped. "200" is still returned and end
		// is still called.
		meishiDb = getMeishiDb(context);

		Log.i(TAG, "db=" + meishiDb + dbName);
		if (meishiDb != null)
		{
			run(meishiDb);
		}

		return "200";
	}

	/**
	 * Subclasses must implement end. run and the progress hooks do nothing unless overridden.
	 */
	public abstract void end();

	protected void progressEnd()
	{

	}

	public void progressbarShow()
	{

	}

	public void run(SQLiteDatabase db)
	{
	}

	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		progressEnd();
		end();

	}

	/**
	 * Opens the database only when no handle is held yet, so later calls from any task return the
	 * same handle.
	 */
	public static SQLiteDatabase getMeishiDb(Context context)
	{
		if (meishiDb == null)
		{
			initDbFile(context);
		}

		return meishiDb;
	}

	/**
	 * Unpacks the same way as DBData.initDbFile for the 1.0dishes.db name. An existing file is
	 * used as it is, and all zip entries are written to one .tmp path, so only the last entry
	 * survives.
	 */
	public static void initDbFile(Context context)
	{
		File file = new File(Consts.ROOT_DIR);
		if (!file.exists())
		{
			file.mkdir();
		}

		String dbFileName = Consts.ROOT_DIR + "1.0dishes.db";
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
					else
					{
						Log.d(TAG, "zip file name: " + zEntry.getName());

						FileOutputStream fos = new FileOutputStream(dbFileName + ".tmp");
						byte[] buff = new byte[1024];
						int count = 0;
						while (true)
						{
							count = zis.read(buff);
							if (count == -1)
							{
								break;
							}
							fos.write(buff, 0, count);
						}

						fos.flush();
						fos.close();
					}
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
			// This opens without creating the file. If extraction failed, meishiDb stays null and the
			// next task extracts again.
			meishiDb = SQLiteDatabase.openDatabase(dbFileName, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
