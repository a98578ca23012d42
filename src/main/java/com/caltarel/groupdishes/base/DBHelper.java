/*
 * Static helpers over an already opened SQLite database. One fills Shop types from the news_shicai
 * table, and the rest read, count, insert and delete rows of the fav table, converting between
 * rows, Fav objects and ContentValues through ParserCursor. With a null database the readers
 * return null or 0 and the writers do nothing, except DeleteFavBySql.
 */
package com.caltarel.groupdishes.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.shop.entity.Shop;

import java.util.ArrayList;
import java.util.List;

public class DBHelper
{
	private static final String TAG = "DBHelper";
	private static final String TYPE_TABLE_NAME = "news_shicai";
	private static final String FAV_TABLE_NAME = "fav";

	/**
	 * selection is used as the raw WHERE clause. Matching rows set the type of list entries whose name
	 * equals the row's name. The same list is returned, and it is null when there is no database.
	 */
	public static List<Shop> queryType(SQLiteDatabase database, List<Shop> list, String selection)
	{
		if (database == null)
		{
			Log.e(TAG, "database be null!");
			return null;
		}
		else
		{
			List<Shop> newList = list;
			Cursor cursor = database.query(TYPE_TABLE_NAME, new String[] { "classname", "title" }, selection, null, null, null, null);
			if (cursor != null)
			{
				Log.i(TAG, "Total content by " + selection + " = " + cursor.getCount());
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					do
					{
						Shop sl = ParserCursor.parseCursorFromType(cursor);
						// Each cursor row is checked against every list entry, so one row can set
						// the type of several shops that share a name.
						for (int i = 0; i < newList.size(); i++)
						{
							if (sl.getName().equals(newList.get(i).getName()))
							{
								newList.get(i).setType(sl.getType());
							}
						}

					}
					while (cursor.moveToNext());
				}
				cursor.close();
			}

			Log.i(TAG, "newList=" + newList.size());
			return newList;
		}
	}

	/**
	 * limit is pasted into the SQL after LIMIT, so "10" returns the ten rows with the highest id,
	 * and "20,10" skips 20 rows and returns the next ten. When there are no rows the result is
	 * null, not an empty list.
	 */
	public static List<Fav> queryFav(SQLiteDatabase database, String limit, String flag)
	{
		if (database == null)
		{
			Log.e(TAG, "database be null!");
			return null;
		}
		else
		{

			List<Fav> newList = null;
			Cursor cursor = database.rawQuery("select * from fav order by id desc limit " + limit, null);
			if (cursor != null)
			{
				if (cursor.getCount() > 0)
				{
					newList = new ArrayList<Fav>();
					cursor.moveToFirst();

					do
					{

						Fav fav = ParserCursor.parseCursorFromFav(cursor);

						// Rows whose id is the empty string are left out of the list but are still
						// logged.
						if (!"".equals(fav.getId()))
						{
							newList.add(fav);

						}
						Log.i(TAG, "id" + fav.getId());

					}
					while (cursor.moveToNext());
				}

				cursor.close();
			}

			return newList;
		}
	}

	public static void DeleteFav(SQLiteDatabase db, String whereClause)
	{
		if (db != null)
		{
			// A null whereClause deletes every row.
			db.delete("fav", whereClause, null);
		}

	}

	/**
	 * Counts by walking every row of fav, which gives the same number as cursor.getCount().
	 */
	public static int queryFavCount(SQLiteDatabase database)
	{
		if (database == null)
		{
			Log.e(TAG, "database be null!");
			return 0;
		}
		else
		{
			int count = 0;
			Cursor cursor = database.rawQuery("select * from fav ", null);
			if (cursor != null)
			{
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					do
					{

						count++;
						Log.i(TAG, count + "");

					}
					while (cursor.moveToNext());
				}

				cursor.close();
			}

			return count;
		}
	}

	/**
	 * Runs whatever SQL text is given, and has no null check on db.
	 */
	public static void DeleteFavBySql(SQLiteDatabase db, String sql)
	{
		db.execSQL(sql);
	}

	public static void insertFav(SQLiteDatabase db, List<Fav> lis_f)
	{
		if (db != null && lis_f != null && lis_f.size() > 0)
		{
			for (int i = 0; i < lis_f.size(); i++)
			{

				Log.i(TAG, "merge");

				if (lis_f.get(i) != null && !"".equals(lis_f.get(i)))
				{

					ContentValues values = ParserCursor.toFavValues(lis_f.get(i));
					// replace inserts the row, or overwrites an existing row that conflicts on a
					// primary or unique key of fav.
					db.replace(FAV_TABLE_NAME, null, values);

				}
			}
		}
	}

}
