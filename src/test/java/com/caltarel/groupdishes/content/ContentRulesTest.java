/*
 * Checks three rules that the recipe screens rest on, building each activity straight from an
 * Intent with the extras the recipe page passes. The first is how ContentPic turns the make string
 * into step pages and which page's text it reads. The second is how FooderContentYyxx builds
 * nutrition rows and the heat band from its extras. The third is how viewing a recipe keeps the
 * fav history at two hundred rows, checked by opening Content through ContentTest.open and polling
 * the table with count.
 */
package com.caltarel.groupdishes.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.util.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** The rules the content jobs rest on: the make string, the nutrition extras and the history cap. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest
{
	@Test
	public void makeStringGivesOnePagePerKeptSegment()
	{
		// Segments are separated by @@##@@, and each joins a type and a value with @#@. Of these
		// eight segments, the leading empty one, the empty word and the empty img leave no page.
		// The number and @ before 洗净切块 are not part of the title. A word holding img.jpg becomes a
		// page with an empty title and that name as its image. Three pages remain.
		String img = "http://img.recipes.example/img/";
		String make = "@@##@@word@#@1@洗净切块@@##@@img@#@" + img + "a.jpg@@##@@img@#@" + img + "b.jpg"
				+ "@@##@@word@#@@@##@@img@#@@@##@@word@#@img.jpg@@##@@word@#@装盘即可";
		ContentPic pic = Robolectric.buildActivity(ContentPic.class, new Intent().putExtra("index", 2).putExtra("make", make))
				.setup().get();
		assertEquals(3, pic.allNum);
		assertEquals("洗净切块", pic.list.get(0).getTitle());
		assertEquals(Arrays.asList(img + "a.jpg", img + "b.jpg"), pic.list.get(0).getImages());
		assertEquals("", pic.list.get(1).getTitle());
		assertEquals(Arrays.asList("img.jpg"), pic.list.get(1).getImages());
		assertEquals("装盘即可", pic.list.get(2).getTitle());
		// The index extra 2 opens the last page, and playText is that page's title.
		assertEquals(2, pic.viewPager.getCurrentItem());
		assertEquals("装盘即可", pic.playText);

		// Without an index extra the pager opens on the first page and reads its title.
		pic = Robolectric.buildActivity(ContentPic.class, new Intent().putExtra("make", "@@##@@word@#@出锅")).setup().get();
		assertEquals("出锅", pic.playText);
	}

	private static FooderContentYyxx yyxx(String name, String heat, String yyxx)
	{
		Intent intent = new Intent().putExtra("photo", "http://img.recipes.example/img/i4.png").putExtra("name", name)
				.putExtra("heat", heat).putExtra("yyxx", yyxx);
		return Robolectric.buildActivity(FooderContentYyxx.class, intent).setup().get();
	}

	@Test
	public void nutritionRowsAndHeatBandFollowTheExtras()
	{
		// A twelve-character name is cut to eleven. heat is split at the semicolon into a value
		// and a band. yyxx is split at semicolons into name:amount:reference entries: the empty
		// entry is dropped and the fourth field ignored. The two nutrients give four children,
		// with fat at index 2 and its reference amount in the third cell.
		FooderContentYyxx y = yyxx("一二三四五六七八九十壹贰", "144;较低热量", "蛋白质:13.3克:65克;;脂肪:8.8克:60克:多余");
		assertEquals("一二三四五六七八九十壹", y.title.getText().toString());
		LinearLayout rows = (LinearLayout) y.findViewById(R.id.content);
		assertEquals(4, rows.getChildCount());
		LinearLayout fat = (LinearLayout) rows.getChildAt(2);
		assertEquals("脂肪", ((TextView) fat.getChildAt(0)).getText().toString());
		assertEquals("60克", ((TextView) fat.getChildAt(2)).getText().toString());
		LinearLayout heat = (LinearLayout) y.findViewById(R.id.heat);
		assertEquals("热量：144大卡，", ((TextView) heat.getChildAt(0)).getText().toString());
		assertEquals("属于较低热量菜品", ((TextView) heat.getChildAt(1)).getText().toString());

		// Each band maps to a background colour and an arrow. 高热量 and 较高热量 share the red pair, and
		// a band outside the list, such as 未知, takes the grey pair.
		String[] labels = {"较低热量", "高热量", "较高热量", "中等热量", "未知"};
		int[] colours = {Color.argb(255, 116, 156, 36), Color.argb(255, 144, 0, 0), Color.argb(255, 144, 0, 0),
				Color.argb(255, 237, 178, 0), Color.argb(255, 245, 245, 245)};
		int[] arrows = {R.drawable.arrow_top_green, R.drawable.arrow_top_red, R.drawable.arrow_top_red,
				R.drawable.arrow_top_yellow, R.drawable.arrow_top_gray};
		for (int i = 0; i < labels.length; i++)
		{
			y = yyxx("番茄", "19;" + labels[i], "蛋白质:0.9克:65克");
			assertEquals(colours[i], ((ColorDrawable) y.findViewById(R.id.heat_bg).getBackground()).getColor());
			assertEquals(arrows[i], shadowOf(((ImageView) y.findViewById(R.id.arrow)).getDrawable()).getCreatedFromResId());
		}

		// One entry, even with an empty third field, gives two children, half of the four that two
		// entries gave above.
		y = yyxx("番茄", "19;较低热量", "钙:10毫克:");
		assertEquals(2, ((LinearLayout) y.findViewById(R.id.content)).getChildCount());

		// An empty yyxx is treated as a failed load and reported in a dialog.
		y = yyxx("番茄", "19;较低热量", "");
		assertEquals("加载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Counts fav rows matching a raw SQL condition. Passing "1" as the condition counts every row.
	 */
	private static int count(SQLiteDatabase db, String where)
	{
		Cursor cursor = db.rawQuery("select count(*) from fav where " + where, null);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	@Test
	public void historyKeepsTheLatestTwoHundredRecipes()
	{
		TestSupport.startServer();
		new File(Consts.ROOT_DIR).mkdirs();
		DBData.clearInstance();
		final SQLiteDatabase db = DBData.getMeishiDb(RuntimeEnvironment.getApplication());
		db.delete("fav", null, null);
		// Fills the table to the cap with contentids 1000 to 1199. They are inserted in order, so
		// 1000 holds the lowest row id and is the oldest.
		for (int i = 0; i < 200; i++)
		{
			ContentValues values = new ContentValues();
			values.put("contentid", "" + (1000 + i));
			values.put("title", "旧菜" + i);
			db.insert("fav", null, values);
		}
		// Opening 107 adds one row to a full table, so the oldest, 1000, must go and the count
		// stays at 200.
		ContentTest.open("107");
		TestSupport.waitFor(() -> count(db, "contentid='107'") == 1);
		assertEquals(200, count(db, "1"));
		assertEquals(0, count(db, "contentid='1000'"));

		// Viewing it again replaces its row; the count is then 199 before the insert, so nothing else goes.
		Cursor cursor = db.rawQuery("select max(id) from fav", null);
		// The highest row id so far lets the wait below tell a newly written 107 row from the old
		// one.
		cursor.moveToFirst();
		final int maxId = cursor.getInt(0);
		cursor.close();
		ContentTest.open("107");
		TestSupport.waitFor(() -> count(db, "contentid='107' and id > " + maxId) == 1);
		assertEquals(200, count(db, "1"));
		assertEquals(1, count(db, "contentid='107'"));
		// 1001 is now the oldest row and survives, because replacing 107 freed a place first.
		assertEquals(1, count(db, "contentid='1001'"));
	}
}
