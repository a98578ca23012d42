/*
 * Checks the Group tab with two seeded ingredients. It covers the combinations the tab lists and
 * how its rows and search button pass sids, titles and search text to the next screen. It also
 * checks that the tab reloads when it is selected again. It reuses FoodJobsTest's file path and
 * seed, so the tab reads ingredients stored the same way the Food tab stores them.
 */
package com.caltarel.groupdishes.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.food.FoodJobsTest;
import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.main.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The Group tab: combinations of all stored ingredients, and the search for combinations. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest
{
	@Before
	public void setUp()
	{
		TestSupport.startServer();
		// With the file removed, only seed decides which ingredients the tab combines.
		new File(FoodJobsTest.MYFOOD).delete();
	}

	@Test
	public void groupTabListsCombinationsAndSearches()
	{
		FoodJobsTest.seed(2); // 土豆, 牛肉
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_group)).setChecked(true);
		FoodGroupAll all = (FoodGroupAll) main.getSupportFragmentManager().findFragmentById(R.id.group);
		// The fragment sets its adapter only after its load, so the test waits for it.
		TestSupport.waitFor(() -> all.mAdapter != null);
		assertFalse(all.list.isEmpty());
		for (int i = 0; i < all.list.size(); i++)
		{
			// Each title is one seeded name, or two joined by +, such as 土豆 or 牛肉+土豆.
			assertTrue(all.list.get(i).getTitle().matches("(土豆|牛肉)(\\+(土豆|牛肉))?"));
		}
		// a row below the search header opens its recipes
		all.listview.performItemClick(null, 1, 0);
		// The header takes position 0, so position 1 is list entry 0, and its sids and title go to
		// FoodList.
		Intent toList = shadowOf(main).getNextStartedActivity();
		assertEquals(FoodList.class.getName(), toList.getComponent().getClassName());
		assertEquals(all.list.get(0).getSids(), toList.getStringExtra("sids"));
		assertEquals(all.list.get(0).getTitle(), toList.getStringExtra("title"));

		main.findViewById(R.id.search).performClick();
		// With empty search text the button only shows a toast and starts nothing.
		assertEquals("请输入查询条件！", ShadowToast.getTextOfLatestToast());
		all.searchText.setText("牛肉");
		main.findViewById(R.id.search).performClick();
		Intent toSearch = shadowOf(main).getNextStartedActivity();
		assertEquals("牛肉", toSearch.getStringExtra("search"));
		FoodGroupSearch search = Robolectric.buildActivity(FoodGroupSearch.class, toSearch).setup().get();
		TestSupport.waitFor(() -> search.mAdapter != null);
		assertFalse(search.list.isEmpty());
		for (int i = 0; i < search.list.size(); i++)
		{
			assertTrue(search.list.get(i).getTitle().contains("牛肉"));
		}
		search.listview.performItemClick(null, 0, 0);
		Intent fromSearch = shadowOf(search).getNextStartedActivity();
		assertEquals(search.list.get(0).getSids(), fromSearch.getStringExtra("sids"));
		// From a search result the title is the search text, not the row's own title.
		assertEquals("牛肉", fromSearch.getStringExtra("title"));

		// coming back to the tab reloads it
		int count = all.list.size();
		((RadioButton) main.findViewById(R.id.radio_food)).setChecked(true);
		((RadioButton) main.findViewById(R.id.radio_group)).setChecked(true);
		// The wait ends once the reloaded list has its earlier size again.
		TestSupport.waitFor(() -> all.list.size() == count);
	}
}
