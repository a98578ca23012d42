/*
 * Exercises the Setting fragment in Main against RecipeServer: the update check and download,
 * logout, the screens its rows open, WeChat sharing, image cache size and clearing, and the Follow
 * us page. setUp starts the server and empties Consts.DOWN_PATH, so no APK from an earlier test
 * affects a download. open pins the server's latest version at 1.0.0, starts the app through
 * UpdateTest, switches to the setting radio and keeps the fragment's view in tab. The dialog
 * helpers always act on the most recent AlertDialog, and click idles the main looper so that work
 * posted by a button has run before the next assertion.
 */
package com.caltarel.groupdishes.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.main.UpdateTest;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.util.Consts;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.fb.ConversationActivity;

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
import java.util.Arrays;

import stubserver.RecipeServer;

/**
 * The Setting tab of Main: update check, login state, its screens, sharing, the image cache, and
 * Follow us.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
	/**
	 * Set by open; started() and the dialog tests read the activities this Main starts.
	 */
	private Main main;
	private View tab;

	@Before
	public void setUp()
	{
		TestSupport.startServer();
		// listFiles returns null when the folder does not exist, so the loop also checks for null.
		File[] old = new File(Consts.DOWN_PATH).listFiles();
		for (int i = 0; old != null && i < old.length; i++)
		{
			old[i].delete();
		}
		// The folder goes last, because File.delete removes only an empty directory.
		new File(Consts.DOWN_PATH).delete();
	}

	private Setting open()
	{
		RecipeServer.setLatestVersion("1.0.0");
		main = UpdateTest.startApp();
		main.findViewById(R.id.radio_setting).performClick();
		// Setting is looked up by its container id in Main's support FragmentManager, after the
		// radio click has shown it.
		Setting setting = (Setting) main.getSupportFragmentManager().findFragmentById(R.id.setting);
		tab = setting.getView();
		return setting;
	}

	private AlertDialog dialog(String title)
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a missing title into "null", so the comparison fails instead of
		// throwing.
		assertEquals(title, String.valueOf(shadowOf(d).getTitle()));
		return d;
	}

	private static boolean showing()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing();
	}

	private void click(AlertDialog d, int which)
	{
		d.getButton(which).performClick();
		// Runs the tasks that the button queued on the main thread, such as view updates and
		// toasts.
		ShadowLooper.idleMainLooper();
	}

	private String started()
	{
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void checkUpdateSaysUpToDateOrDownloadsAndChecksPackageAndSignature() throws Exception
	{
		Setting setting = open();
		tab.findViewById(R.id.check_version).performClick();
		// The app's 1.0.0 equals the server's 1.0.0, so the up-to-date toast appears and no dialog
		// opens.
		TestSupport.waitFor(() -> "当前版本（V1.0.0）是最新版本，感谢您对本应用的支持！^^".equals(ShadowToast.getTextOfLatestToast()));

		// A newer server version makes the next check offer a download dialog.
		RecipeServer.setLatestVersion("1.0.2");
		tab.findViewById(R.id.check_version).performClick();
		TestSupport.waitFor(() -> showing());
		click(dialog("发现版本更新，是否通过网络下载并安装更新？"), AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The stand-in's file is no real APK: the host reads no package from it, so it is deleted.
		File apk = new File(Consts.DOWN_PATH + "dishes_1.0.2.apk");
		assertFalse(apk.exists());

		// With a package manager that reads this app's package and signature from the file, the
		// next download (even after a cancelled one) reaches the installer.
		UpdateTest.ownPackage(main, apk);
		// Marks an earlier download as cancelled; the next check must still download the file and
		// reach the installer.
		setting.canceled = true;
		tab.findViewById(R.id.check_version).performClick();
		TestSupport.waitFor(() -> showing());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The installer intent points at the downloaded file, and the file's length equals the
		// size the update info reports.
		assertEquals(Uri.fromFile(apk), UpdateTest.installer(main).getData());
		assertEquals(Integer.parseInt(setting.app.getSize()), apk.length());
	}

	@Test
	public void aDownloadFromAHostThatStopsAnsweringFails() throws Exception
	{
		Setting setting = open();
		RecipeServer.setLatestVersion("1.0.2");
		tab.findViewById(R.id.check_version).performClick();
		TestSupport.waitFor(() -> showing());
		UpdateTest.downloadFailsFromAHostThatStopsAnswering(setting.app,
				() -> click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE));
		// A download that breaks off leaves no partial APK behind.
		assertFalse(new File(Consts.DOWN_PATH + "dishes_1.0.2.apk").exists());
	}

	@Test
	public void settingShowsLoginLogsOutOpensItsScreensAndShares() throws Exception
	{
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), "setting@a.test", "设置", "pw");
		open();
		TextView name = (TextView) tab.findViewById(R.id.name);
		assertEquals("已登录", name.getText().toString());
		tab.findViewById(R.id.logout).performClick();
		assertEquals("您要退出登录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Confirming logout clears useremail but keeps olduserid; ShoppingList later compares
		// olduserid with userid.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("未登录", name.getText().toString());
		assertEquals(View.GONE, tab.findViewById(R.id.logout).getVisibility());
		SharedPreferencesHelper prefs = new SharedPreferencesHelper(main, "dishes");
		assertEquals("", prefs.getValue("useremail"));
		assertFalse(prefs.getValue("olduserid").isEmpty());

		// Once logged out, the login row opens Login and the other-login row opens the account
		// dialog.
		tab.findViewById(R.id.msj_login).performClick();
		assertEquals(Login.class.getName(), started());
		tab.findViewById(R.id.other_login).performClick();
		dialog("帐号管理");
		tab.findViewById(R.id.feedback).performClick();
		assertEquals(ConversationActivity.class.getName(), started());
		tab.findViewById(R.id.about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		About screen = Robolectric.buildActivity(About.class, about).setup().get();
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());

		View share = tab.findViewById(R.id.software_share);
		// Share reacts to a touch down followed by a touch up, so it is driven with raw events
		// rather than performClick.
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog board = dialog("分享到");
		// The item is found by its label, so a change in the board's item order does not break the
		// test.
		int circle = Arrays.asList(shadowOf(board).getItems()).indexOf("朋友圈");
		assertTrue(circle >= 0 && Arrays.asList(shadowOf(board).getItems()).contains("微信"));
		shadowOf(board).clickOnItem(circle);
		// WXAPIFactory.lastReq holds the last request handed to the WeChat API; choosing "朋友圈"
		// sends to the timeline scene.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://app.example/app.php?to=cr", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.description.contains("食材组菜"));
		assertNotNull(req.message.thumbData);
	}

	@Test
	public void cacheSizeIsRoundedUpToWholeMegabytesAndClearedAfterConfirm() throws Exception
	{
		open();
		File dir = new File(Consts.DIR_CACHED_IMG);
		for (File old : dir.listFiles())
		{
			old.delete();
		}
		// Writes 1 MiB, 0.5 MiB and, in a subfolder, 1 KiB, about 1.5 MiB in all, which must show
		// as "2.0MB" because the size is rounded up to whole megabytes.
		Files.write(new File(dir, "a.png").toPath(), new byte[1024 * 1024]);
		Files.write(new File(dir, "b.png").toPath(), new byte[512 * 1024]);
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "sub/c.png").toPath(), new byte[1024]);
		// Leaving the tab and coming back makes it measure the cache again.
		main.findViewById(R.id.radio_food).performClick();
		main.findViewById(R.id.radio_setting).performClick();
		final TextView size = (TextView) tab.findViewById(R.id.data_size);
		TestSupport.waitFor(() -> "2.0MB".equals(size.getText().toString()));

		tab.findViewById(R.id.clear_cache).performClick();
		AlertDialog confirm = dialog("提示");
		assertEquals("是否删除？可能消耗很长时间.", shadowOf(confirm).getMessage());
		// Remembers the toast count so the test can show that clearing produces exactly one toast.
		int toasts = ShadowToast.shownToastCount();
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitFor(() -> "0.0MB".equals(size.getText().toString()));
		// The folder is left empty, including the subfolder that held c.png.
		assertEquals(0, dir.list().length);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// with no cache folder yet, the clear still ends
		dir.delete();
		tab.findViewById(R.id.clear_cache).performClick();
		click(dialog("提示"), AlertDialog.BUTTON_POSITIVE);
		// Without the folder, the clear still ends with one more toast and no dialog left showing.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertFalse(showing());
	}

	@Test
	public void followUsShowsTheAccountPageInAWebView()
	{
		open();
		tab.findViewById(R.id.attention_us).performClick();
		AttentionUs us = Robolectric.buildActivity(AttentionUs.class, shadowOf(main).getNextStartedActivity()).setup().get();
		us.findViewById(R.id.attention_qq).performClick();
		// The QQ entry opens AttentionOther, which shows the account's title and loads its page in
		// a WebView.
		AttentionOther page = Robolectric.buildActivity(AttentionOther.class, shadowOf(us).getNextStartedActivity()).setup().get();
		assertEquals("示例官方微博", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("http://t.qq.com/exampleaccount", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
