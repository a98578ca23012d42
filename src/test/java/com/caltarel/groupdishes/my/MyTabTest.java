/*
 * Exercises the My tab inside Main and the comment and photo screens it opens, against the local
 * test server that setUp starts. A test logs a user in (or not), seeds comments or photos through
 * the app's own HttpRequestWraper client, builds Main, and reaches the My fragment with
 * AccountTest.myTab. It then clicks rows and checks the activity that was started, or the counts,
 * icons and lists on screen. Server-backed values arrive asynchronously, so they are checked
 * through TestSupport.waitFor. logIn must run before seed, because seed sends the email that logIn
 * stored.
 */
package com.caltarel.groupdishes.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.HttpRequestWraper;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.my.adapter.UserInfoMenuAdapter;
import com.caltarel.groupdishes.my.entity.Result;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.util.Consts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The My tab (inside Main) and the screens it opens: own comments and own photos.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest
{
	/**
	 * The app's "dishes" preferences, used here to preset shoplistcount and to read back username
	 * and userhead.
	 */
	private SharedPreferences prefs;
	/**
	 * Set by logIn and sent by seed as the account, so seeded data belongs to the user the tab
	 * shows.
	 */
	private String email;

	@Before
	public void setUp()
	{
		TestSupport.startServer();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dishes", 0);
	}

	/**
	 * Derives the email from the name's hashCode, so each test's user name maps to its own fixed
	 * account on the shared server.
	 */
	private void logIn(String name) throws Exception
	{
		email = name.hashCode() + "@my.test";
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), email, name, "pw");
	}

	/** Stores a comment (file null) or a dish photo of a recipe as the test user, through the app's own multipart client. */
	private void seed(String path, String recipe, File photo) throws Exception
	{
		// "id" picks the recipe and "saytext" is the comment text, which a later test reads back
		// from a comment row.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", recipe);
		params.put("saytext", "好吃");
		List<HttpRequestWraper.FormFile> files = new ArrayList<HttpRequestWraper.FormFile>();
		HttpRequestWraper wraper = new HttpRequestWraper(email, "pw", "http://api.recipe-service.example/com_recipe/" + path, params, files);
		if (photo != null)
		{
			// FormFile is an inner class, so it is created through this wraper instance; with no
			// photo the request carries only the form fields.
			files.add(wraper.new FormFile(photo.getPath(), "image/png", "photos"));
		}
		wraper.upload();
		// Fails at the seed itself if the server refuses, rather than later as a wrong count.
		assertEquals(200, wraper.getCode());
	}

	/**
	 * Returns the resource id the icon's drawable was built from, which tells the logged-in icon
	 * apart from the grey one.
	 */
	private static int iconOf(My my, int id)
	{
		return shadowOf(((ImageView) my.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loggedInTabShowsNameAndCountsAndOpensItsRows() throws Exception
	{
		logIn("小明");
		seed("pub_pl.php", "101", null);
		prefs.edit().putString("shoplistcount", "3").commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final My my = AccountTest.myTab(main);
		// The comment count loads after the tab appears, so the test waits for the single seeded
		// comment to show as "1" before reading the other fields.
		TestSupport.waitFor(() -> "1".equals(my.myComCount.getText().toString()));
		assertEquals("小明", my.name.getText().toString());
		assertEquals("0", my.myColCount.getText().toString());
		assertEquals("0", my.myWorkCount.getText().toString());
		// This count comes from the shoplistcount preference set above, not from the server.
		assertEquals("3", my.myShopCount.getText().toString());
		assertEquals(R.drawable.my_com_icon_login, iconOf(my, R.id.my_com_icon));

		// Rows and screens are paired by index: clicking rows[i] must start screens[i].
		int[] rows = { R.id.to_mycol, R.id.to_shop, R.id.to_com, R.id.to_work, R.id.to_view };
		Class<?>[] screens = { Collect.class, ShoppingList.class, MyComment.class, MyWork.class, RecentlyViewed.class };
		// Drops starts left over from setup, so each getNextStartedActivity returns the start
		// caused by this loop's click.
		shadowOf(main).clearNextStartedActivities();
		for (int i = 0; i < rows.length; i++)
		{
			my.getView().findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutTabIsGreyAndItsRowsWaitForALogin() throws Exception
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		My my = AccountTest.myTab(main);
		assertEquals("未登录", my.name.getText().toString());
		// When nobody is logged in, the comment count stays empty instead of showing "0".
		assertEquals("", my.myComCount.getText().toString());
		assertEquals(R.drawable.my_col_icon, iconOf(my, R.id.my_col_icon));
		assertEquals(R.drawable.my_work_icon, iconOf(my, R.id.my_work_icon));
		shadowOf(main).clearNextStartedActivities();
		// These three rows need an account, so a click while logged out starts nothing.
		for (int row : new int[] { R.id.to_mycol, R.id.to_com, R.id.to_work })
		{
			my.getView().findViewById(row).performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
		}

		// backing out of Login leaves an old avatar draft alone
		TestSupport.png(new File(Consts.DIR_CHCHED_CAMERA, "draft_pic.jpg"));
		// A click on the avatar while logged out starts Login for a result rather than opening the
		// avatar chooser.
		my.head.performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		// The Login result comes back with code 3 and no data; neither a dialog nor a new avatar
		// may follow.
		shadowOf(main).receiveResult(login.intent, 3, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(R.drawable.my_avatar, shadowOf(my.head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void renameAndNewAvatarShowOnTheTab() throws Exception
	{
		logIn("旧名字");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final My my = AccountTest.myTab(main);
		TestSupport.waitFor(() -> "旧名字".equals(my.name.getText().toString()));
		my.name.performClick();
		// Confirming the rename dialog with nothing typed gives the empty-name toast and keeps the
		// old name.
		AccountTest.confirm();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

		my.name.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(" 新名字 ");
		AccountTest.confirm();
		TestSupport.waitFor(() -> "新名字".equals(my.name.getText().toString()));
		assertEquals("新名字", prefs.getString("username", ""));

		// a camera result that is not a picture is passed over; a wide photo is reduced once
		new File(Consts.DIR_CHCHED_CAMERA, "draft_pic.jpg").delete();
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		Files.write(text.toPath(), "文字".getBytes("UTF-8"));
		// Request code 1 returns a text file; it cannot be decoded as a picture, so nothing
		// changes and the next result is the one checked.
		my.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		File wide = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
		// A 2000×100 image comes back 1000 wide, so the width is halved once and not shrunk
		// further.
		ImageIO.write(new BufferedImage(2000, 100, BufferedImage.TYPE_INT_RGB), "png", wide);
		my.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wide)));
		assertEquals(1000, ((BitmapDrawable) my.head.getDrawable()).getBitmap().getWidth());
		TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// The stored head value is kept so the album upload can be detected by its change.
		final String oldHead = prefs.getString("userhead", "");
		File picked = TestSupport.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"));
		my.head.performClick();
		// The avatar dialog's second item starts a picker for a result, which is answered below
		// with the picked file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		TestSupport.waitFor(() -> !oldHead.equals(prefs.getString("userhead", "")));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Changing the avatar leaves the renamed name in place.
		assertEquals("新名字", my.name.getText().toString());
	}

	@Test
	public void myCommentsComeTenAPageAndOpenTheirRecipe() throws Exception
	{
		logIn("评论家");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		My my = AccountTest.myTab(main);
		// Ten comments on recipe 101 and then one on 102 make eleven in total, one more than a
		// page.
		for (int i = 0; i < 10; i++)
		{
			seed("pub_pl.php", "101", null);
		}
		seed("pub_pl.php", "102", null);
		my.getView().findViewById(R.id.to_com).performClick();
		final MyComment comments = Robolectric.buildActivity(MyComment.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The first page holds 10 rows plus a loading footer, while num already reports all 11.
		TestSupport.waitFor(() -> comments.adapter != null && comments.list.size() == 10);
		assertEquals(1, comments.listView.getFooterViewsCount());
		assertEquals(11, comments.num);

		AbsListView.OnScrollListener scroll = shadowOf(comments.listView).getOnScrollListener();
		// A first visible item of 0 with 11 of 11 visible puts the last row on screen; going idle
		// then loads the next page.
		scroll.onScroll(comments.listView, 0, 11, 11);
		scroll.onScrollStateChanged(comments.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> comments.list.size() == 11);
		// Once all 11 are loaded the footer is removed, because there is nothing more to fetch.
		assertEquals(0, comments.listView.getFooterViewsCount());
		View row = comments.adapter.getView(0, null, comments.listView);
		assertEquals("好吃", ((TextView) row.findViewById(R.id.content)).getText().toString());

		// Position 0 opens recipe 102, the comment seeded last, so the list shows the newest
		// comment first.
		comments.listView.performItemClick(row, 0, 0);
		Intent recipe = shadowOf(comments).getNextStartedActivity();
		assertEquals(Content.class.getName(), recipe.getComponent().getClassName());
		assertEquals("102", recipe.getStringExtra("meishi_id"));
	}

	@Test
	public void myPhotosComeNineAPageAndAnApprovedOneOpens() throws Exception
	{
		logIn("摄影师");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		My my = AccountTest.myTab(main);
		File photo = TestSupport.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png"));
		for (int i = 0; i < 10; i++)
		{
			// The first photo goes on recipe 104 and the other nine on 103, which makes the oldest
			// photo easy to identify.
			seed("news_my.php", i == 0 ? "104" : "103", photo);
		}
		my.getView().findViewById(R.id.to_work).performClick();
		final MyWork work = Robolectric.buildActivity(MyWork.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Photos come nine to a page; with ten stored, the more button stays visible after the
		// first page.
		TestSupport.waitFor(() -> work.adapter != null && work.results.size() == 9);
		assertEquals(View.VISIBLE, work.more.getVisibility());
		work.more.performClick();
		TestSupport.waitFor(() -> work.results.size() == 10);
		assertEquals(View.GONE, work.more.getVisibility());

		// Position 9 is the oldest photo, on recipe 104. Its result id is sent as cmid, and pid
		// carries a different value.
		work.gridview.performItemClick(null, 9, 0);
		Intent dish = shadowOf(work).getNextStartedActivity();
		assertEquals(DishesContent.class.getName(), dish.getComponent().getClassName());
		assertEquals("104", dish.getStringExtra("newsid"));
		assertEquals(work.results.get(9).getId(), dish.getStringExtra("cmid"));
		assertNotEquals(work.results.get(9).getId(), dish.getStringExtra("pid"));
	}

	@Test
	public void photosUnderReviewOrRejectedAreLabelledAndDoNotOpen() throws Exception
	{
		logIn("待审核");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		My my = AccountTest.myTab(main);
		my.getView().findViewById(R.id.to_work).performClick();
		final MyWork work = Robolectric.buildActivity(MyWork.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> work.adapter != null);
		// Status "0" is labelled as waiting for review and "2" as rejected; "1" has no label and
		// is the only one that opens.
		String[] status = { "0", "2", "1" };
		String[] label = { "等待审核", "审核未通过", null };
		// A second adapter over the same results list renders each row right after it is added.
		UserInfoMenuAdapter adapter = new UserInfoMenuAdapter(work, work.results);
		for (int i = 0; i < status.length; i++)
		{
			Result result = new Result();
			result.setStatus(status[i]);
			work.results.add(result);
			TextView text = (TextView) adapter.getView(i, null, work.gridview).findViewById(R.id.status);
			assertEquals(label[i] == null ? View.GONE : View.VISIBLE, text.getVisibility());
			if (label[i] != null)
			{
				assertEquals(label[i], text.getText().toString());
			}
			work.gridview.performItemClick(null, i, 0);
			// An activity starts exactly when the row has no label, that is, only for status "1".
			assertEquals(label[i] == null, shadowOf(work).getNextStartedActivity() != null);
		}
	}
}
