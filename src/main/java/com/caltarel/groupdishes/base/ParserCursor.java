/*
 * Maps rows of the local database to Shop and Fav objects, and maps a Fav back to ContentValues
 * for insertion. Each read looks its column up by name. The cursor must therefore already sit on a
 * row and contain every column read; otherwise getColumnIndex gives -1 and getString fails.
 */
package com.caltarel.groupdishes.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.shop.entity.Shop;

/**
 * 数据库行与实体之间的转换
 */
public class ParserCursor
{
	/**
	 * Fills only name and type, from the title and classname columns; every other Shop field keeps
	 * its default.
	 */
	public static Shop parseCursorFromType(Cursor cursor)
	{
		Shop shop = new Shop();
		shop.setName(cursor.getString(cursor.getColumnIndex("title")));
		shop.setType(cursor.getString(cursor.getColumnIndex("classname")));
		return shop;
	}

	public static Fav parseCursorFromFav(Cursor cursor)
	{
		Fav fav = new Fav();
		fav.setId(cursor.getString(cursor.getColumnIndex("id")));
		fav.setcId(cursor.getString(cursor.getColumnIndex("contentid")));
		fav.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		fav.setTitlePic(cursor.getString(cursor.getColumnIndex("titlepic")));
		fav.setGongyi(cursor.getString(cursor.getColumnIndex("gongyi")));
		fav.setKouwei(cursor.getString(cursor.getColumnIndex("kouwei")));
		fav.setMakeDiff(cursor.getString(cursor.getColumnIndex("makediff")));
		fav.setMakeTime(cursor.getString(cursor.getColumnIndex("maketime")));
		fav.setSmallText(cursor.getString(cursor.getColumnIndex("smalltext")));
		fav.setBclassname(cursor.getString(cursor.getColumnIndex("bclassname")));
		return fav;
	}

	/**
	 * id是自增主键，不放进去
	 */
	public static ContentValues toFavValues(Fav fav)
	{
		// These keys match the columns read by parseCursorFromFav, so a Fav stored this way reads
		// back the same apart from its id.
		ContentValues values = new ContentValues();
		values.put("contentid", fav.getcId());
		values.put("title", fav.getTitle());
		values.put("titlepic", fav.getTitlePic());
		values.put("gongyi", fav.getGongyi());
		values.put("kouwei", fav.getKouwei());
		values.put("makediff", fav.getMakeDiff());
		values.put("maketime", fav.getMakeTime());
		values.put("smalltext", fav.getSmallText());
		values.put("bclassname", fav.getBclassname());
		return values;
	}
}
