/*
 * Runs the launch path in Robolectric against the local RecipeServer. Two stored ingredients are
 * written first, then Logo is started and expected to hand over to Main. Each radio button is
 * clicked in turn and checked against the TabHost tag, and each tab's window is drawn to a PNG.
 * Finally a click on the Group list opens FoodList, which is also saved. TestSupport.waitFor links
 * each step to the app's background work by idling the main looper until a condition holds.
 */
package com.caltarel.groupdishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.food.entity.Food;
import com.caltarel.groupdishes.group.FoodGroupAll;
import com.caltarel.groupdishes.main.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, as the launcher does it: Logo, then Main with its four tabs. Each tab's screen is
 * saved as target/start-<tab>.png (the README's start command runs this class); robolectric.properties
 * sets native graphics, so the pictures hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp()
	{
		// The server must be up before any activity is built, since the screens start loading on
		// creation.
		TestSupport.startServer();
	}

	@Test
	public void logoHandsOverToMainWhoseTabsSwitch() throws Exception
	{
		// A returning user's two ingredients, stored where the Food tab keeps them, so that the
		// Group tab has combinations to show.
		List<Food> foods = new ArrayList<Food>();
		String[][] stored = { { "1", "土豆" }, { "2", "牛肉" } };
		for (String[] s : stored)
		{
			Food food = new Food();
			food.setId(s[0]);
			food.setTitle(s[1]);
			food.setIcon("http://img.recipes.example/img/i" + s[0] + ".png");
			foods.add(food);
		}
		// Written before any activity is built, so the screens see the two ingredients from their
		// first start.
		TreatRom.write(foods, "/data/data/com.caltarel.groupdishes/myfood.code");

		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		final Intent[] next = new Intent[1];
		// Logo's handover happens on the looper. The lambda stores the started intent in a
		// one-element array because it cannot assign a local variable.
		TestSupport.waitFor(() -> (next[0] = shadowOf(logo).getNextStartedActivity()) != null);
		assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
		assertTrue(logo.isFinishing());

		// Main is built from the exact intent Logo started, extras included.
		Main main = Robolectric.buildActivity(Main.class, next[0]).setup().get();
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		FoodGroupAll group = (FoodGroupAll) main.getSupportFragmentManager().findFragmentById(R.id.group);
		// The tags and radios are parallel arrays, so clicking radios[i] must select tags[i]. The
		// order also sets the order of the saved pictures.
		String[] tags = { "Group", "My", "Setting", "Food" };
		int[] radios = { R.id.radio_group, R.id.radio_my, R.id.radio_setting, R.id.radio_food };
		for (int i = 0; i < tags.length; i++)
		{
			main.findViewById(radios[i]).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
			// The first pass waits for the group fragment's list to load. Later passes return
			// after one looper idle.
			TestSupport.waitFor(() -> group.list.size() > 0);
			// Robolectric's shadow TabHost switches tabs without hiding the closed tabs' content
			// as the real one does; hide them here so the picture shows the selected tab only.
			ViewGroup content = host.getTabContentView();
			for (int k = 0; k < content.getChildCount(); k++)
			{
				content.getChildAt(k).setVisibility(k == host.getCurrentTab() ? View.VISIBLE : View.GONE);
			}
			// Gives background image loads time to finish before the window is drawn.
			Thread.sleep(1500);
			save(main.getWindow().getDecorView(), "target/start-" + tags[i] + ".png");
		}

		// A combination of the Group tab opens its recipe list.
		group.listview.performItemClick(null, 1, 1);
		// The click must start FoodList, and that intent is then used to build the list screen.
		Intent toList = shadowOf(main).getNextStartedActivity();
		assertEquals(FoodList.class.getName(), toList.getComponent().getClassName());
		FoodList list = Robolectric.buildActivity(FoodList.class, toList).setup().get();
		TestSupport.waitFor(() -> list.list.size() > 0);
		Thread.sleep(1500);
		save(list.getWindow().getDecorView(), "target/start-FoodList.png");
	}

	private static void save(View root, String path) throws Exception
	{
		// An always-true condition idles the main looper exactly once, delivering work posted
		// during the sleep before drawing.
		TestSupport.waitFor(() -> true);
		// The root must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
