/*
 * Runs the update flow end to end. Logo checks the server's latest version, Main shows the prompt,
 * and confirming downloads the package into Consts.DOWN_PATH as part files that are merged before
 * the installer intent starts. setUp empties that directory and marks storage mounted, so no test
 * sees parts from another. The helpers start the app the way a user does and capture the installer
 * intent. They also register a matching package and signature for the downloaded file, fetch the
 * served bytes for comparison, and imitate a host that stops answering. The tests cover declining,
 * a complete file already present, resuming from parts, a rejected package and a dead host.
 */
package com.caltarel.groupdishes.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.caltarel.groupdishes.Logo;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.other.entity.App;
import com.caltarel.groupdishes.util.Consts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import stubserver.RecipeServer;

/**
 * The update offered at start (Logo's check, Main's prompt, the three-part download) and the exit
 * confirmation on Main.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	@Before
	public void setUp()
	{
		TestSupport.startServer();
		// Storage is marked mounted so the download has a place to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles returns null when the directory is missing, hence the null check. The files go
		// first, because delete fails on a directory that is not empty.
		File[] old = new File(Consts.DOWN_PATH).listFiles();
		for (int i = 0; old != null && i < old.length; i++)
		{
			old[i].delete();
		}
		new File(Consts.DOWN_PATH).delete();
	}

	/** Starts the app as a user does: Logo, then the Main it opens. */
	public static Main startApp()
	{
		final ShadowActivity logo = shadowOf(Robolectric.buildActivity(Logo.class).setup().get());
		final Intent[] next = new Intent[1];
		// Logo starts Main only after its check. The array slot lets the lambda keep the intent it
		// polls for.
		TestSupport.waitFor(() -> (next[0] = logo.getNextStartedActivity()) != null);
		// Main is built from Logo's own intent, so it gets whatever Logo passes on.
		return Robolectric.buildActivity(Main.class, next[0]).setup().get();
	}

	/** Waits for the installer intent that the screen opens. */
	public static Intent installer(Activity activity)
	{
		final ShadowActivity shadow = shadowOf(activity);
		final Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		// The installer is recognised by ACTION_VIEW together with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", next[0].getType());
		return next[0];
	}

	/** Makes the host read this app's package and signature from the file, as from a real update. */
	public static void ownPackage(Activity activity, File apk) throws Exception
	{
		PackageManager pm = activity.getPackageManager();
		Signature signature = new Signature("0a0b0c");
		PackageInfo self = pm.getPackageInfo(activity.getPackageName(), 0);
		// The installed entry for this app and the archive entry for apk get the same signature
		// and package name. A check that compares the downloaded file with the running app then
		// matches. Without this the host finds no package, as the test for that case shows.
		self.signatures = new Signature[] {signature};
		shadowOf(pm).installPackage(self);
		PackageInfo archive = new PackageInfo();
		archive.packageName = activity.getPackageName();
		archive.signatures = new Signature[] {signature};
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
	}

	public static byte[] served(String url) throws Exception
	{
		File f = File.createTempFile("served", ".apk");
		InputStream in = new URL(url).openStream();
		// The URL's body is copied to a temp file, and those bytes are the reference the
		// downloaded file must equal.
		Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		return Files.readAllBytes(f.toPath());
	}

	/**
	 * Points the update at a host that gives the size, then takes no more connections, confirms the
	 * download and waits for it to fail.
	 */
	public static void downloadFailsFromAHostThatStopsAnswering(App app, Runnable confirm) throws Exception
	{
		// Port 0 takes any free port.
		ServerSocket once = new ServerSocket(0);
		app.setUrl("http://localhost:" + once.getLocalPort() + "/" + app.getVersion() + ".apk");
		new Thread(() -> {
			try (Socket s = once.accept())
			{
				// Closing the listener after the first accept means every later connection is
				// refused.
				once.close();
				s.getInputStream().read(new byte[4096]);
				// The reply is headers only: a Content-Length equal to the app's size and no body.
				// The download therefore learns the size but never gets the bytes.
				s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + app.getSize() + "\r\n\r\n").getBytes());
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}).start();
		// localhost is kept off any proxy while the download runs, and the property is reset in
		// finally.
		System.setProperty("http.nonProxyHosts", "localhost");
		try
		{
			confirm.run();
			// For this helper, the 下载失败 toast is the expected end.
			TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		}
		finally
		{
			System.setProperty("http.nonProxyHosts", "");
		}
	}

	private static void click(int which)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// The click's handler is queued on the main looper, and this runs it before the caller
		// checks the result.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newerVersionIsOfferedOnceAtStartAndDownloadedInPartsThenInstalled() throws Exception
	{
		RecipeServer.setLatestVersion("1.0.1");
		startApp();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现版本更新，是否通过网络下载并安装更新？", shadowOf(prompt).getTitle());
		assertTrue(shadowOf(prompt).getMessage().toString().contains("\n2."));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		// Building another Main after declining shows no new dialog, so the offer is made only
		// once.
		Robolectric.buildActivity(Main.class).setup();
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		Main main = startApp();
		File apk = new File(Consts.DOWN_PATH + "dishes_1.0.1.apk");
		ownPackage(main, apk);
		click(AlertDialog.BUTTON_POSITIVE);
		Intent install = installer(main);
		assertEquals(Uri.fromFile(apk), install.getData());
		// A progress dialog shows during the download. Afterwards the file equals the served
		// bytes, and part _0 is gone after the merge.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertArrayEquals(served(main.app.getUrl()), Files.readAllBytes(apk.toPath()));
		assertFalse(new File(apk.getPath() + "_0").exists());
	}

	@Test
	public void aCompleteApkOnDiscIsInstalledWithoutDownloading() throws Exception
	{
		RecipeServer.setLatestVersion("1.0.1");
		Main main = startApp();
		File apk = new File(Consts.DOWN_PATH + "dishes_1.0.1.apk");
		apk.getParentFile().mkdirs();
		// This is a zero-filled file of exactly the announced size. It counts as complete: the
		// installer opens with it unchanged, a toast says so, and no progress dialog appears.
		byte[] kept = new byte[Integer.parseInt(main.app.getSize())];
		Files.write(apk.toPath(), kept);
		ownPackage(main, apk);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.fromFile(apk), installer(main).getData());
		assertEquals("您已下载过该应用", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertArrayEquals(kept, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void anInterruptedDownloadGoesOnFromItsPartsAndMergesThemInOrder() throws Exception
	{
		RecipeServer.setLatestVersion("1.0.1");
		Main main = startApp();
		byte[] served = served(main.app.getUrl());
		// Example: for 9000 served bytes, third is 3000. Part _0 holds bytes 0 to 1499, half its
		// share; _1 is missing; _2 holds everything from 6000 on. The merged file must still equal
		// the served one.
		int third = served.length / 3;
		String apk = Consts.DOWN_PATH + "dishes_1.0.1.apk";
		new File(apk).getParentFile().mkdirs();
		Files.write(new File(apk + "_0").toPath(), Arrays.copyOfRange(served, 0, third / 2));
		Files.write(new File(apk + "_2").toPath(), Arrays.copyOfRange(served, 2 * third, served.length));
		ownPackage(main, new File(apk));
		click(AlertDialog.BUTTON_POSITIVE);
		installer(main);
		assertArrayEquals(served, Files.readAllBytes(new File(apk).toPath()));
	}

	@Test
	public void aDownloadInWhichTheHostFindsNoPackageOfThisAppIsDeletedNotInstalled()
	{
		RecipeServer.setLatestVersion("1.0.1");
		Main main = startApp();
		// No ownPackage here, so the host reads no package from the file. The file is deleted, the
		// toast says 下载失败, and no installer starts.
		click(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(Consts.DOWN_PATH + "dishes_1.0.1.apk").exists());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aServerThatStopsAnsweringEndsTheDownloadAsFailed() throws Exception
	{
		RecipeServer.setLatestVersion("1.0.1");
		Main main = startApp();
		downloadFailsFromAHostThatStopsAnswering(main.app, () -> click(AlertDialog.BUTTON_POSITIVE));
		// After the failure, neither the merged file nor an installer start remains.
		assertFalse(new File(Consts.DOWN_PATH + "dishes_1.0.1.apk").exists());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backOnMainAsksBeforeClosing()
	{
		// With this latest version no update dialog appears, so the latest dialog is the exit
		// confirmation.
		RecipeServer.setLatestVersion("1.0.0");
		Main main = startApp();
		main.onBackPressed();
		assertEquals("退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Back only asks. Main finishes only on the positive button.
		assertFalse(main.isFinishing());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
