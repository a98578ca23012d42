/*
 * Robolectric tests for SoftWareRecommend, the list of recommended apps. Before each test, the
 * server is started and the latest version it reports is pinned to 1.0.0. The first test reaches
 * the screen the way a user does, through Main's setting tab. It then checks the header and app
 * rows, paging by fling and by footer tap, one download at a time with the notification's final
 * progress, and closing the screen with a swipe. The second test checks the no-network notice. ask
 * is the shared step: it taps a row and returns the confirm dialog after checking its title.
 */
package com.caltarel.groupdishes.software;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.main.UpdateTest;
import com.caltarel.groupdishes.other.Setting;
import com.caltarel.groupdishes.software.listener.SWRAnimateFirstDisplayListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.RecipeServer;

/**
 * App recommendations, opened from the Setting tab: the list, its pages, and downloading an app.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftWareRecommendTest
{
	@Before
	public void setUp()
	{
		TestSupport.startServer();
		RecipeServer.setLatestVersion("1.0.0");
	}

	private static AlertDialog ask(ListView list, int position)
	{
		// No row view is passed, so the click carries only its position.
		list.performItemClick(null, position, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The title check makes sure the dialog returned is the download confirmation.
		assertEquals("是否下载推荐应用", String.valueOf(shadowOf(d).getTitle()));
		return d;
	}

	@Test
	public void appsAreListedByHeaderAndOneIsDownloadedWithTheNotificationsProgress() throws Exception
	{
		// Main's setting tab, then the Setting fragment's software_recommend entry. The Intent
		// that entry starts is the one used to build the screen.
		Main main = UpdateTest.startApp();
		main.findViewById(R.id.radio_setting).performClick();
		Setting setting = (Setting) main.getSupportFragmentManager().findFragmentById(R.id.setting);
		setting.getView().findViewById(R.id.software_recommend).performClick();
		final SoftWareRecommend apps = Robolectric.buildActivity(SoftWareRecommend.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// nocon is the no-network notice, and it stays hidden while a network is present.
		assertEquals(View.GONE, apps.findViewById(R.id.nocon).getVisibility());
		TestSupport.waitFor(() -> apps.mAdapter != null);
		ListView list = apps.listview;
		// Six adapter rows. Position 0 is itself a TextView header (生活实用), and position 1 is the
		// app 随手记账.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("生活实用", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("随手记账", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(apps.list.get(1).getDesc(), ((TextView) row.findViewById(R.id.desc)).getText().toString());
		TestSupport.waitFor(() -> SWRAnimateFirstDisplayListener.displayedImages.contains(apps.list.get(1).getIcon()));

		// A fling that comes to rest at the end asks for the next page once; the short page adds nothing.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// onScroll with the first item at 0 and all 6 of 6 visible puts the end in view. A fling
		// that then goes idle asks for page 2 once.
		scroll.onScroll(list, 0, 6, 6);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, apps.curPage);
		TestSupport.waitFor(() -> !apps.IsLoadMore);
		// Two taps on the footer while its page loads ask for that page once.
		list.getOnItemClickListener().onItemClick(list, apps.footview, 6, 0);
		list.getOnItemClickListener().onItemClick(list, apps.footview, 6, 0);
		assertEquals(3, apps.curPage);
		TestSupport.waitFor(() -> !apps.IsLoadMore);
		// Pages 2 and 3 added nothing, so the list is still the six rows of page one.
		assertEquals(6, apps.list.size());

		// Confirming a second app while the first downloads only says so.
		AlertDialog first = ask(list, 1);
		AlertDialog second = ask(list, 2);
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work that the two clicks queued before the toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals("应用下载中，请稍候。", ShadowToast.getTextOfLatestToast());
		// installer returns the install Intent the download ended with, and its data path is the
		// saved APK.
		File apk = new File(UpdateTest.installer(apps).getData().getPath());
		// isDownLoad is false again once the download is done.
		assertFalse(apps.isDownLoad);
		// The saved file must match, byte for byte, what the server serves at the first app's URL.
		assertArrayEquals(UpdateTest.served(apps.list.get(1).getUrl()), Files.readAllBytes(apk.toPath()));
		// The notification's content view is inflated so that its final text, bar and app name can
		// be read.
		View notification = apps.notification.contentView.apply(apps, null);
		assertEquals("进度100%", ((TextView) notification.findViewById(R.id.notiprogressstate)).getText().toString());
		assertEquals(100, ((ProgressBar) notification.findViewById(R.id.notiprogressbar)).getProgress());
		assertEquals("随手记账", ((TextView) notification.findViewById(R.id.notiname)).getText().toString());

		// A swipe to the right closes the screen.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 150, 105, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300, 110, 0));
		assertTrue(apps.isFinishing());
	}

	@Test
	public void withoutNetworkTheScreenSaysSo()
	{
		// With no active network, the screen shows nocon as soon as it is created.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SoftWareRecommend apps = Robolectric.buildActivity(SoftWareRecommend.class).setup().get();
		assertEquals(View.VISIBLE, apps.findViewById(R.id.nocon).getVisibility());
	}
}
