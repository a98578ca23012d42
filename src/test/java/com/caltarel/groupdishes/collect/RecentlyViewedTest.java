package com.caltarel.groupdishes.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.base.DBHelper;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.content.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** History (RecentlyViewed) over the fav table that Content writes. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyViewedTest
{
	@Before
	public void setUp()
	{
		// twelve recipes opened one after another, as Content.recentlyViewed stores them
		DBHelper.DeleteFav(DBData.getMeishiDb(RuntimeEnvironment.getApplication()), null);
		for (int id = 101; id <= 112; id++)
		{
			Fav fav = new Fav();
			fav.setcId(id + "");
			fav.setTitle("菜" + id);
			fav.setGongyi("炒");
			fav.setKouwei("咸鲜");
			List<Fav> one = new ArrayList<Fav>();
			one.add(fav);
			DBHelper.insertFav(DBData.getMeishiDb(RuntimeEnvironment.getApplication()), one);
		}
	}

	@Test
	public void listsNewestFirstPagesOpensAndClears()
	{
		RecentlyViewed viewed = Robolectric.buildActivity(RecentlyViewed.class).setup().get();
		TestSupport.waitFor(() -> viewed.adapter != null);
		assertEquals(10, viewed.list.size());
		assertEquals("菜112", viewed.list.get(0).getTitle());
		assertEquals("菜103", viewed.list.get(9).getTitle());
		assertEquals(1, viewed.listView.getFooterViewsCount());

		viewed.listView.performItemClick(viewed.footView, 10, 0);
		TestSupport.waitFor(() -> viewed.list.size() == 12);
		assertEquals("菜101", viewed.list.get(11).getTitle());
		assertEquals(0, viewed.listView.getFooterViewsCount());

		viewed.listView.performItemClick(null, 1, 0);
		Intent recipe = shadowOf(viewed).getNextStartedActivity();
		assertEquals(Content.class.getName(), recipe.getComponent().getClassName());
		assertEquals("111", recipe.getStringExtra("meishi_id"));

		viewed.findViewById(com.caltarel.groupdishes.R.id.delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清空？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, viewed.list.size());
		assertEquals(0, DBHelper.queryFavCount(DBData.getMeishiDb(viewed)));
	}
}
