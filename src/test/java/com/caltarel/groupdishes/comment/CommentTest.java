/*
 * Exercises the comment list CommentList and the composer CommentText under Robolectric, after
 * setUp starts the test server through TestSupport.startServer. Comments are seeded by posting
 * straight to the comment endpoint as a logged-in account. The list is then opened and awaited
 * until its spinner hides and its adapter exists. The static helpers open, started, flingToTheEnd,
 * latestMessage and clickDialog are shared with other screens' tests. The tests cover paging ten
 * at a time, the empty notice, keeping typed text across recreation, sizing the quick phrases,
 * posting after the login prompt from either screen, and refusing blank text.
 */
package com.caltarel.groupdishes.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.my.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Comment list of a recipe and posting a comment from its box or from the composer. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest
{
	@Before
	public void setUp()
	{
		TestSupport.startServer();
	}

	/**
	 * Builds the list for a recipe id and blocks until the first page has arrived. That point is
	 * reached when the list spinner is gone and the adapter is set, so callers can read list and
	 * num at once.
	 */
	static CommentList open(String id)
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentList.class).putExtra("id", id).putExtra("title", "评论这道菜");
		final CommentList a = Robolectric.buildActivity(CommentList.class, i).setup().get();
		TestSupport.waitFor(() -> a.findViewById(R.id.list_pb).getVisibility() == View.GONE && a.adapter != null);
		return a;
	}

	/**
	 * Posts through TestSupport.asUser rather than the UI. The text is URL-encoded as UTF-8 so
	 * Chinese text survives the query string.
	 */
	static void post(String email, String id, String text) throws Exception
	{
		TestSupport.asUser("http://api.recipes.example/com_recipe/pub_pl.php?source=android_cr&id=" + id + "&saytext=" + URLEncoder.encode(text, "UTF-8"), email, "pw");
	}

	/** The started activity of the given class, skipping others (pickers) started before it. */
	public static Intent started(Activity a, Class<?> c)
	{
		// Drains the shadow's queue of started intents until one names class c. Intents without a
		// component are skipped. When the queue runs out, null is returned.
		Intent i = shadowOf(a).getNextStartedActivity();
		while (i != null && (i.getComponent() == null || !c.getName().equals(i.getComponent().getClassName())))
		{
			i = shadowOf(a).getNextStartedActivity();
		}
		return i;
	}

	/** A fling that ends with the list's last row (the footer) on screen. */
	public static void flingToTheEnd(ListView lv)
	{
		// Calls the list's own scroll listener directly. Visible count equal to total count puts
		// the last row, the footer, on screen. The fling followed by idle is the state change on
		// which the list loads more.
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, 0, lv.getCount(), lv.getCount());
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	public static String latestMessage()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; otherwise the message is turned into a String so
		// callers can compare it with equals.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	public static void clickDialog(int which)
	{
		// Idling the main looper after the click lets work posted by the button run before the
		// caller checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listShowsTenAPageAndLoadsMoreUntilTheLastPage() throws Exception
	{
		// A fresh email gives a fresh account, but recipe 111 may already hold comments from other
		// tests. That is why the total is read from the screen and only bounded below.
		String email = "list" + System.nanoTime() + "@t.cn";
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), email, "小李", "pw");
		for (int n = 0; n < 22; n++)
		{
			post(email, "111", "第" + n + "条");
		}
		final CommentList a = open("111");
		final int total = a.num;
		assertTrue(total >= 22);
		assertEquals(10, a.list.size());
		assertEquals(1, a.listView.getFooterViewsCount());
		View row = a.listView.getAdapter().getView(0, null, a.listView);
		// The last posted comment, number 21, heads the first page, so the list is newest-first
		// and shows the poster's name.
		assertEquals("第21条", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("小李", ((TextView) row.findViewById(R.id.username)).getText().toString());
		// A fling to the footer loads page 2: with at least 22 comments the list grows to
		// min(total, 20) = 20 and curPage becomes 2.
		flingToTheEnd(a.listView);
		TestSupport.waitFor(() -> a.list.size() == Math.min(total, 20) && a.footview.findViewById(R.id.more_pb).getVisibility() == View.GONE);
		assertEquals(2, a.curPage);
		// Each footer tap loads one more page until the last page removes the footer. With total
		// 22 this is a single pass: page 3, expected min(22, 30) = 22.
		for (int page = 3; a.listView.getFooterViewsCount() > 0; page++)
		{
			// The expected size is fixed before the taps, so the duplicate tap cannot raise it.
			// Had the second tap loaded a page, the size would overshoot and the wait would fail.
			final int expected = Math.min(total, page * 10);
			a.listView.performItemClick(a.footview, a.listView.getCount() - 1, 0);
			// a second tap while the page loads asks for nothing more
			a.listView.performItemClick(a.footview, a.listView.getCount() - 1, 0);
			TestSupport.waitFor(() -> a.list.size() == expected && a.footview.findViewById(R.id.more_pb).getVisibility() == View.GONE);
			assertEquals(page, a.curPage);
		}
		assertEquals(total, a.list.size());
		// With rows present, the empty notice stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.null_list).getVisibility());
	}

	@Test
	public void emptyListShowsTheNoticeAndNoFooter()
	{
		// Recipe 999 has no comments: nothing is listed, no footer is added and the empty notice
		// shows.
		CommentList a = open("999");
		assertEquals(0, a.list.size());
		assertEquals(0, a.listView.getFooterViewsCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.null_list).getVisibility());
	}

	@Test
	public void aRotationKeepsTheTypedComment()
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentList.class).putExtra("id", "999");
		ActivityController<CommentList> screen = Robolectric.buildActivity(CommentList.class, i).setup();
		// recreate destroys and rebuilds the activity, so the unfinished text must come back
		// through saved state.
		screen.get().commentText.setText("还没写完");
		screen.recreate();
		assertEquals("还没写完", screen.get().commentText.getText().toString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void quickPhrasesTakeAThirdOfTheRowOnADenseScreen()
	{
		CommentText a = Robolectric.buildActivity(CommentText.class, new Intent().putExtra("id", "110")).setup().get();
		View first = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
		// The expected width is taken from the same activity's getwidth, a third of it minus 65,
		// so the check follows whatever width the xhdpi screen gives.
		assertEquals(a.getwidth() / 3 - 65, first.getLayoutParams().width);
	}

	@Test
	public void postFromTheListBoxAfterLoggingIn() throws Exception
	{
		String other = "seed" + System.nanoTime() + "@t.cn";
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), other, "小赵", "pw");
		post(other, "108", "好吃");
		// A comment is seeded first so the list is not empty, then userid is blanked in the dishes
		// preferences so the list sees no login.
		new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "dishes").putValue("userid", "");
		final CommentList a = open("108");
		final int rows = a.list.size();
		assertTrue(rows > 0);
		String mine = "很香" + System.nanoTime();
		a.commentText.setText(mine);
		// Sending without a login asks whether to log in. Confirming starts Login, found past any
		// other intents started before it.
		a.ok.performClick();
		assertEquals("未登录，是否登录？", latestMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent login = started(a, Login.class);
		assertNotNull(login);

		// After logging in, result code 2 is delivered for the login request and the list reloads.
		// Waiting for both spinners and then checking the size shows that the reload replaced the
		// rows instead of appending to them.
		TestSupport.loggedIn(a, "box" + System.nanoTime() + "@t.cn", "小王", "pw");
		shadowOf(a).receiveResult(login, 2, null);
		TestSupport.waitFor(() -> a.findViewById(R.id.list_pb).getVisibility() == View.GONE
				&& a.footview.findViewById(R.id.more_pb).getVisibility() == View.GONE);
		assertEquals(rows, a.list.size());

		// The typed text is still in the box, so this tap sends it. Confirming the success dialog
		// finishes the screen with result code 2.
		a.ok.performClick();
		TestSupport.waitFor(() -> "发送成功".equals(latestMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		// A newly opened list shows the new comment first, under the name of the account that sent
		// it.
		CommentList again = open("108");
		assertEquals(mine, again.list.get(0).getContent());
		assertEquals("小王", again.list.get(0).getUserName());
	}

	@Test
	public void postFromTheComposerWithAQuickPhrase() throws Exception
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentText.class).putExtra("id", "110").putExtra("title", "评论这道菜");
		CommentText a = Robolectric.buildActivity(CommentText.class, i).setup().get();
		String mine = "做了" + System.nanoTime();
		// The first quick phrase is appended after a space to what was already typed.
		a.text.setText(mine);
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals(mine + " 超赞", a.text.getText().toString());
		a.findViewById(R.id.ok).performClick();
		assertEquals("未登录，是否登录？", latestMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(started(a, Login.class));

		TestSupport.loggedIn(a, "txt" + System.nanoTime() + "@t.cn", "小张", "pw");
		// The composer needs no login result: once the preferences hold a login, the next send
		// goes straight through.
		a.findViewById(R.id.ok).performClick();
		TestSupport.waitFor(() -> "发送成功".equals(latestMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals(mine + " 超赞", open("110").list.get(0).getContent());
	}

	@Test
	public void blankCommentIsRefusedInTheBoxAndTheComposer()
	{
		CommentList list = open("999");
		// Whitespace alone counts as blank. A toast is shown and no dialog opens at all, not even
		// the login prompt.
		list.commentText.setText("   ");
		list.ok.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Toasts are reset so the composer's check cannot pass on the list's toast.
		ShadowToast.reset();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentText.class).putExtra("id", "110");
		CommentText text = Robolectric.buildActivity(CommentText.class, i).setup().get();
		text.findViewById(R.id.ok).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
