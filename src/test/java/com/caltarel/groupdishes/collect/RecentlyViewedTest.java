/*
 * Drives the history screen RecentlyViewed under Robolectric against a fav table that setUp
 * rebuilds with twelve entries, ids 101 to 112, inserted oldest first. The first test checks the
 * first page of ten newest-first entries, the footer tap that loads the last two, opening an entry
 * and clearing everything through the confirm dialog. The second test checks row pictures across
 * view recycling, the load that a fling starts, and that saved state carries the view hierarchy.
 * Both tests poll the activity's fields through TestSupport.waitFor, because the list is filled
 * off the main thread.
 */
package com.caltarel.groupdishes.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.base.DBHelper;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.comment.CommentTest;
import com.caltarel.groupdishes.content.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** History (RecentlyViewed) over the fav table that Content writes. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyViewedTest
{
	/**
	 * Empties the table before inserting, so every test sees exactly these twelve rows whatever
	 * earlier tests left.
	 */
	@Before
	public void setUp()
	{
		// twelve recipes opened one after another, as Content.recentlyViewed stores them
		DBHelper.DeleteFav(DBData.getMeishiDb(RuntimeEnvironment.getApplication()), null);
		// Ids run upward, so 112 is inserted last and must be listed first. Each Fav goes into the
		// table through its own insertFav call.
		for (int id = 101; id <= 112; id++)
		{
			Fav fav = new Fav();
			fav.setcId(id + "");
			fav.setTitle("菜" + id);
			fav.setGongyi("炒");
			fav.setKouwei("咸鲜");
			// only the newest has a picture
			fav.setTitlePic(id == 112 ? "http://img.recipes.example/img/r112.jpg" : null);
			List<Fav> one = new ArrayList<Fav>();
			one.add(fav);
			DBHelper.insertFav(DBData.getMeishiDb(RuntimeEnvironment.getApplication()), one);
		}
	}

	@Test
	public void listsNewestFirstPagesOpensAndClears()
	{
		// setup() runs the activity up to resumed, but the rows arrive from a background load, so
		// the adapter is awaited before any field is read.
		RecentlyViewed viewed = Robolectric.buildActivity(RecentlyViewed.class).setup().get();
		TestSupport.waitFor(() -> viewed.adapter != null);
		// Ten rows make a page. Newest first, 112 sits at index 0 and 112 - 9 = 103 at index 9.
		// The footer stays because 102 and 101 are still unloaded.
		assertEquals(10, viewed.list.size());
		assertEquals("菜112", viewed.list.get(0).getTitle());
		assertEquals("菜103", viewed.list.get(9).getTitle());
		assertEquals(1, viewed.listView.getFooterViewsCount());

		// Position 10 is the footer's, just past the ten loaded rows.
		viewed.listView.performItemClick(viewed.footView, 10, 0);
		// a second tap while the page loads asks for nothing more
		viewed.listView.performItemClick(viewed.footView, 10, 0);
		// The wait ends only when both remaining rows are in and the load flag has dropped.
		// loadNum staying at 10 shows the duplicate tap added no page, and the footer is removed
		// once the last page is in.
		TestSupport.waitFor(() -> viewed.list.size() == 12 && !viewed.IsLoadMore);
		assertEquals(10, viewed.loadNum);
		assertEquals("菜101", viewed.list.get(11).getTitle());
		assertEquals(0, viewed.listView.getFooterViewsCount());

		// Position 1 is the second newest entry, id 111, and the Content intent must carry that id
		// as meishi_id.
		viewed.listView.performItemClick(null, 1, 0);
		Intent recipe = shadowOf(viewed).getNextStartedActivity();
		assertEquals(Content.class.getName(), recipe.getComponent().getClassName());
		assertEquals("111", recipe.getStringExtra("meishi_id"));

		viewed.findViewById(R.id.delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清空？", shadowOf(dialog).getMessage());
		// Confirming clears both the in-memory list and the table; idling the main looper lets
		// work posted by the click finish before the checks.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, viewed.list.size());
		assertEquals(0, DBHelper.queryFavCount(DBData.getMeishiDb(viewed)));
	}

	@Test
	public void aFlingLoadsOnePageARowWithoutPictureShowsNoneAndARotationKeepsTheViews()
	{
		ActivityController<RecentlyViewed> screen = Robolectric.buildActivity(RecentlyViewed.class).setup();
		RecentlyViewed viewed = screen.get();
		TestSupport.waitFor(() -> viewed.adapter != null);
		// Builds row 0, id 112, the only entry with a picture, and waits for its progress bar to
		// hide, which marks the end of the picture load.
		View row = viewed.adapter.getView(0, null, viewed.listView);
		ImageView pic = (ImageView) row.findViewById(R.id.pic);
		TestSupport.waitFor(() -> row.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertNotNull(((BitmapDrawable) pic.getDrawable()).getBitmap());
		// the row recycled for the second entry, which has no picture
		viewed.adapter.getView(1, row, viewed.listView);
		// A BitmapDrawable with a null bitmap is how an empty picture shows here.
		assertNull(((BitmapDrawable) pic.getDrawable()).getBitmap());
		// Gives entry 0 a picture URL, then runs CollectTest's shared check on this adapter and
		// list.
		viewed.list.get(0).setTitlePic("http://img.recipes.example/img/held_history.jpg");
		CollectTest.aHeldLoadPaintsNothingOnTheReboundRow(viewed.adapter, viewed.listView);

		// A fling that ends on the footer loads the next page just as a footer tap does: 12 rows
		// with loadNum still 10 means exactly one page was added.
		CommentTest.flingToTheEnd(viewed.listView);
		TestSupport.waitFor(() -> !viewed.IsLoadMore);
		assertEquals(12, viewed.list.size());
		assertEquals(10, viewed.loadNum);
		// The saved bundle must hold the view hierarchy under the framework's key, which is what a
		// rotation restores.
		Bundle saved = new Bundle();
		screen.saveInstanceState(saved);
		assertNotNull(saved.getBundle("android:viewHierarchyState"));
	}
}
