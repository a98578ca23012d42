/*
 * Helpers for the Robolectric tests, tied to the local RecipeServer on PORT. waitFor is how every
 * test syncs with the app: it idles the main looper, checks the condition, then sleeps briefly
 * until the condition holds or 20 s pass. asUser and loggedIn talk to the server directly over
 * HTTP. loggedIn also writes the same preference keys the app's Consts names, so a test can start
 * logged in without going through the login screen. png makes a small image file for photo flows.
 */
package com.caltarel.groupdishes;

import android.content.Context;

import com.caltarel.groupdishes.base.SharedPreferencesHelper;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.RecipeServer;

/**
 * Shared by the tests: starts the stand-in server in this JVM and waits for the app's
 * background work (tasks, image loads) to come back to the main looper.
 */
public class TestSupport
{
	/**
	 * Read from the server.port system property, such as -Dserver.port=9000, with 18080 otherwise.
	 */
	public static final int PORT = Integer.getInteger("server.port", 18080);

	public static void startServer()
	{
		RecipeServer.start(PORT);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			// The looper is idled before each check, so work already posted counts even on the
			// first try.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("condition not met in time");
			}
			try
			{
				// The short sleep gives background threads time to post their results before the
				// next idle.
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the wait as a test failure, not a silent return.
				throw new AssertionError(e);
			}
		}
	}

	/** A GET straight to the server as the given user, with the credentials the app's Task sends. */
	public static void asUser(String url, String email, String pwd) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// HTTP Basic credentials: email and password joined by a colon, UTF-8 bytes, Base64.
		conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((email + ":" + pwd).getBytes("UTF-8")));
		// Any status but 200 fails the calling test at once.
		assertEquals(200, conn.getResponseCode());
		conn.getInputStream().close();
	}

	/**
	 * Registers a user on the server (reg.php) and stores it in the app's prefs as a login
	 * would, for tests whose job needs a logged-in user but is not the login itself.
	 */
	public static void loggedIn(Context context, String email, String name, String pwd) throws Exception
	{
		// Each value is URL-encoded, so Chinese names and characters such as + or @ arrive intact.
		String url = "http://api.recipe-service.example/reg.php?email=" + URLEncoder.encode(email, "UTF-8") + "&un="
				+ URLEncoder.encode(name, "UTF-8") + "&pw=" + URLEncoder.encode(pwd, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		// The \A delimiter makes the whole body one token, so next() returns the full XML.
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// If the reply has no numeric user_id, an empty userid is stored. The Collect tests set
		// the same empty value to act as logged out.
		Matcher m = Pattern.compile("<user_id>(\\d+)</user_id>").matcher(xml);
		// "dishes" and the email, password and name keys match Consts.SHAREDDATA and its SHARED
		// keys.
		SharedPreferencesHelper helper = new SharedPreferencesHelper(context, "dishes");
		helper.putValue("userid", m.find() ? m.group(1) : "");
		helper.putValue("useremail", email);
		helper.putValue("userpwd", pwd);
		helper.putValue("username", name);
		helper.putValue("userhead", "");
	}

	/** Writes a small PNG picture to the file, as a photo for the app to upload or show. */
	public static File png(File f) throws Exception
	{
		f.getParentFile().mkdirs();
		// A new TYPE_INT_RGB image is all zero, so the file is a plain black 60x40 PNG.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}
}
