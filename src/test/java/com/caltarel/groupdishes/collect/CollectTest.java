/*
 * Tests the favourites screen against the local RecipeServer. Each test registers a fresh user,
 * adds favourites with fav_add.php, builds Collect and waits on its public flags and lists. favour
 * uses t=1 for the menu tab and t=2 for the fooder tab, as the assertions show. The tests check
 * paging, opening, deleting, logging in from the logged-out dialog, offline toasts and late image
 * loads on reused rows.
 */
package com.caltarel.groupdishes.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.FooderContent;
import com.caltarel.groupdishes.my.Login;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Favourites (Collect) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest
{
	private String email;

	@Before
	public void setUp() throws Exception
	{
		TestSupport.startServer();
		// A nanoTime-based email gives each test its own user, so favourites from earlier tests on
		// the same server never show up.
		email = "fav" + System.nanoTime() + "@example.com";
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), email, "收藏者", "pw");
	}

	/** Favourites as content/task's collect button adds them (fav_add.php as this user). */
	private void favour(int t, int... ids) throws Exception
	{
		for (int id : ids)
		{
			// Requests go one by one in argument order. The lists show newest first, so ascending
			// ids come back in descending order.
			TestSupport.asUser("http://api.recipes.example/com_recipe/fav_add.php?i=" + id + "&t=" + t, email, "pw");
		}
	}

	private static Collect open()
	{
		Collect collect = Robolectric.buildActivity(Collect.class).setup().get();
		// Collect starts loading on setup; menuIsFirstLoad turning false means the first page is
		// in place.
		TestSupport.waitFor(() -> !collect.menuIsFirstLoad);
		return collect;
	}

	private static String ids(List<Fav> favs)
	{
		StringBuilder sb = new StringBuilder();
		for (Fav f : favs)
		{
			// Gives space-separated ids, such as "111 110", for one-line comparisons.
			sb.append(f.getcId()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Binds a new row to entry 0 while a fling holds loads back, rebinds it to entry 1, which has no
	 * picture, then lets loads go on: the row must show no picture.
	 */
	static void aHeldLoadPaintsNothingOnTheReboundRow(BaseAdapter adapter, ViewGroup list)
	{
		ImageLoader.getInstance().pause();
		View row = adapter.getView(0, null, list);
		adapter.getView(1, row, list);
		ImageLoader.getInstance().resume();
		// The progress bar going away marks the finished load for the row.
		TestSupport.waitFor(() -> row.findViewById(R.id.pb).getVisibility() == View.GONE);
		// The pic view must hold a BitmapDrawable with no bitmap. Any other drawable type makes
		// the cast throw rather than fail the assertion.
		assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.pic)).getDrawable()).getBitmap());
	}

	@Test
	public void listsPagesOpensAndDeletesFavourites() throws Exception
	{
		// Eleven menu favourites fill the first page of 10 exactly once, leaving 101 for page 2.
		favour(1, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111);
		favour(2, 1, 7);
		Collect collect = open();
		// newest first, 10 a page, the footer offers the next one
		assertEquals("111 110 109 108 107 106 105 104 103 102", ids(collect.menuFav));
		assertEquals(1, collect.menuList.getFooterViewsCount());
		assertEquals(View.VISIBLE, collect.edit.getVisibility());
		// With 10 rows, position 10 is the footer.
		collect.menuList.performItemClick(collect.menuFootView, 10, 0);
		// a second tap while the page loads asks for nothing more
		collect.menuList.performItemClick(collect.menuFootView, 10, 0);
		// The second click must not add a duplicate page. Exactly 11 entries prove one page-2
		// fetch.
		TestSupport.waitFor(() -> collect.menuFav.size() == 11 && !collect.menuLoadMore);
		assertEquals(2, collect.menuPage);
		// Page 2 held one row, fewer than 10, so the footer is gone.
		assertEquals(0, collect.menuList.getFooterViewsCount());

		// Position 0 is the newest favourite, 111, which the recipe screen receives as meishi_id.
		collect.menuList.performItemClick(null, 0, 0);
		Intent recipe = shadowOf(collect).getNextStartedActivity();
		assertEquals(Content.class.getName(), recipe.getComponent().getClassName());
		assertEquals("111", recipe.getStringExtra("meishi_id"));

		// edit mode shows the delete buttons; deleting the second removes it on the server too
		collect.edit.performClick();
		// Row 1 is 110. Its delete button shows only in edit mode.
		View row = collect.mMenuAdapter.getView(1, null, collect.menuList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.del).getVisibility());
		row.findViewById(R.id.del).performClick();
		TestSupport.waitFor(() -> collect.menuFav.size() == 10);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		collect.toMenu.performClick();
		TestSupport.waitFor(() -> !collect.menuIsFirstLoad && collect.menuFav.size() == 10);
		// After 110 was deleted on the server, reopening the tab fits 101 onto the first page of
		// 10.
		assertEquals("111 109 108 107 106 105 104 103 102 101", ids(collect.menuFav));

		// the ingredient tab: decoded summary, opens the ingredient page
		collect.toFooder.performClick();
		TestSupport.waitFor(() -> !collect.fooderIsFirstLoad);
		// Ingredient favourites 1 and 7 come back newest first.
		assertEquals("7 1", ids(collect.fooderFav));
		// Row 1 is ingredient 1, which is why its summary and the extras below name 土豆.
		View first = collect.mFooderAdapter.getView(1, null, collect.fooderList);
		assertEquals("土豆淀粉含量高，饱腹感强，做菜做主食都合适。",
				((TextView) first.findViewById(R.id.item_content_maxline)).getText().toString());
		collect.fooderList.performItemClick(null, 1, 0);
		Intent fooder = shadowOf(collect).getNextStartedActivity();
		assertEquals(FooderContent.class.getName(), fooder.getComponent().getClassName());
		assertEquals("1", fooder.getStringExtra("cpId"));
		assertEquals("土豆", fooder.getStringExtra("title"));
	}

	@Test
	public void aRowReboundToAFavouriteWithoutPictureShowsNoneOnBothTabs() throws Exception
	{
		favour(1, 101, 102);
		favour(2, 1, 7);
		Collect collect = open();
		// Pictures are set on the loaded entries after the fetch. Null on the menu tab and "" on
		// the fooder tab cover both empty forms.
		collect.menuFav.get(0).setTitlePic("http://img.recipes.example/img/held_menu.jpg");
		collect.menuFav.get(1).setTitlePic(null);
		aHeldLoadPaintsNothingOnTheReboundRow(collect.mMenuAdapter, collect.menuList);
		collect.toFooder.performClick();
		TestSupport.waitFor(() -> !collect.fooderIsFirstLoad);
		collect.fooderFav.get(0).setTitlePic("http://img.recipes.example/img/held_fooder.png");
		collect.fooderFav.get(1).setTitlePic("");
		aHeldLoadPaintsNothingOnTheReboundRow(collect.mFooderAdapter, collect.fooderList);
	}

	@Test
	public void anEmptyLastPageKeepsTheRowsEditable() throws Exception
	{
		// Exactly 10 favourites fill page 1, so the footer shows though nothing more exists.
		favour(1, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110);
		ActivityController<Collect> screen = Robolectric.buildActivity(Collect.class).setup();
		Collect collect = screen.get();
		TestSupport.waitFor(() -> !collect.menuIsFirstLoad);
		assertEquals(1, collect.menuList.getFooterViewsCount());
		collect.menuList.performItemClick(collect.menuFootView, 10, 0);
		// The empty second page leaves 10 rows, drops the footer and keeps edit mode off.
		TestSupport.waitFor(() -> !collect.menuLoadMore);
		assertEquals(10, collect.menuFav.size());
		assertEquals(0, collect.menuList.getFooterViewsCount());
		assertEquals(View.VISIBLE, collect.edit.getVisibility());
		assertEquals("编辑", collect.edit.getTag());
		assertFalse(collect.menuFav.get(0).isShowDel());
		// a rotation keeps the views' state
		Bundle saved = new Bundle();
		screen.saveInstanceState(saved);
		// The saved bundle must hold the view hierarchy state, showing saving got through the
		// list.
		assertNotNull(saved.getBundle("android:viewHierarchyState"));
	}

	@Test
	public void loggedOutAsksToLogInThenListsTheUsersFavourites() throws Exception
	{
		favour(1, 101, 107);
		// An empty userid is how the app is made to see no logged-in user.
		new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "dishes").putValue("userid", "");
		Collect collect = Robolectric.buildActivity(Collect.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未登录，是否登录？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work run before the started activity is read.
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult request = shadowOf(collect).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), request.intent.getComponent().getClassName());

		Login login = Robolectric.buildActivity(Login.class, request.intent).setup().get();
		// The same email and password registered in setUp, so the login succeeds.
		login.account.setText(email);
		login.password.setText("pw");
		login.findViewById(R.id.login).performClick();
		TestSupport.waitFor(login::isFinishing);
		// Robolectric does not pass one built activity's result to another, so Login's result is
		// handed to Collect here.
		shadowOf(collect).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		TestSupport.waitFor(() -> collect.menuFav.size() == 2);
		// After login Collect lists this user's favourites, newest first.
		assertEquals("107 101", ids(collect.menuFav));
	}

	@Test
	public void aDeleteTheServerRefusesKeepsTheRowAndSaysNothingOfSuccess() throws Exception
	{
		favour(1, 101);
		Collect collect = open();
		// the password was changed on another device
		new SharedPreferencesHelper(collect, "dishes").putValue("userpwd", "changed");
		collect.edit.performClick();
		collect.mMenuAdapter.getView(0, null, collect.menuList).findViewById(R.id.del).performClick();
		// Waits for the latest dialog, shown while the delete runs, to close.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// No toast of any kind, and the row stays.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, collect.menuFav.size());
	}

	@Test
	public void offlineOpenAndDeleteGiveTheToasts() throws Exception
	{
		favour(1, 101);
		Collect collect = open();
		ConnectivityManager cm = (ConnectivityManager) collect.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline state the screen checks.
		shadowOf(cm).setActiveNetworkInfo(null);
		collect.menuList.performItemClick(null, 0, 0);
		assertEquals("您的网络似乎不太通畅,\n请检查您的网络连接.", ShadowToast.getTextOfLatestToast());
		collect.edit.performClick();
		collect.mMenuAdapter.getView(0, null, collect.menuList).findViewById(R.id.del).performClick();
		assertEquals("暂无网络，操作失败", ShadowToast.getTextOfLatestToast());
		// The offline open started nothing, and the offline delete left the one favourite.
		assertNull(shadowOf(collect).getNextStartedActivity());
		assertEquals(1, collect.menuFav.size());
	}
}
