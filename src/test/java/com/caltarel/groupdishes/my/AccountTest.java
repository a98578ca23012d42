/*
 * Exercises the account screens against the server started in setUp. Results are read from the
 * "dishes" SharedPreferences file, where the screens store the signed-in user's email, password,
 * name, id and head. Login and Register are built either directly or from the intent the previous
 * screen started for a result, and their results are handed back with receiveResult. Result code 2
 * marks a successful sign-in. The dialog helpers read the latest AlertDialog's message and press
 * its positive button. Checks on the "Task" log tag confirm that no request logged a pw=
 * parameter.
 */
package com.caltarel.groupdishes.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.other.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in, registering, third-party sign-in and signing out, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	private SharedPreferences prefs;

	@Before
	public void setUp()
	{
		TestSupport.startServer();
		// Mode 0 is MODE_PRIVATE. This is the file the screens write, so the test sees what they
		// stored.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dishes", 0);
	}

	static String dialogMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no alert dialog has shown, so waitFor can poll this. String.valueOf
		// turns the message into text for equals.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses the positive button of the latest dialog and lets its click run. */
	static void confirm()
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static My myTab(Main main)
	{
		// radio_my shows the My fragment, which is then found by its container id.
		main.findViewById(R.id.radio_my).performClick();
		return (My) main.getSupportFragmentManager().findFragmentById(R.id.my);
	}

	@Test
	public void loginFromMyTabStoresTheUserAndRefreshesTheTab() throws Exception
	{
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), "login@my.test", "小红", "secret");
		// Clearing the prefs right after leaves the app signed out, so the tab has to go through
		// Login.
		prefs.edit().clear().commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final My my = myTab(main);
		my.name.performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		final Login login = Robolectric.buildActivity(Login.class, request.intent).setup().get();
		login.account.setText("login@my.test");
		login.password.setText("wrong");
		login.findViewById(R.id.login).performClick();
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password keeps Login open.
		assertTrue(!login.isFinishing());

		login.password.setText("secret");
		login.findViewById(R.id.login).performClick();
		TestSupport.waitFor(login::isFinishing);
		assertEquals(2, shadowOf(login).getResultCode());
		assertEquals("login@my.test", prefs.getString("useremail", ""));
		assertEquals("secret", prefs.getString("userpwd", ""));
		// No "Task" log line may contain the password parameter.
		assertTrue(ShadowLog.getLogsForTag("Task").stream().noneMatch(l -> l.msg.contains("pw=")));
		assertEquals("小红", prefs.getString("username", ""));
		assertNotEquals("", prefs.getString("userid", ""));
		assertNotEquals("", prefs.getString("userhead", ""));

		// Handing result 2 back to Main reloads the My tab, which then shows the name and a
		// collection count of 0.
		shadowOf(main).receiveResult(request.intent, 2, null);
		TestSupport.waitFor(() -> "小红".equals(my.name.getText().toString()) && "0".equals(my.myColCount.getText().toString()));
	}

	@Test
	public void registerLogsInAndLoginHandsTheResultOn()
	{
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.to_register).performClick();
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		Register register = Robolectric.buildActivity(Register.class, request.intent).setup().get();
		register.email.setText("new@my.test");
		register.username.setText("新人");
		register.pwd.setText("pw");
		register.findViewById(R.id.register).performClick();
		// Register reports success in a dialog. Confirming it sets result 2, with the new user
		// already stored.
		TestSupport.waitFor(() -> "注册成功".equals(dialogMessage()));
		confirm();
		assertEquals(2, shadowOf(register).getResultCode());
		assertEquals("new@my.test", prefs.getString("useremail", ""));
		assertEquals("新人", prefs.getString("username", ""));
		assertTrue(ShadowLog.getLogsForTag("Task").stream().noneMatch(l -> l.msg.contains("pw=")));

		// Login passes a register result of 2 straight through and finishes.
		shadowOf(login).receiveResult(request.intent, 2, null);
		assertTrue(login.isFinishing());
		assertEquals(2, shadowOf(login).getResultCode());

		Register again = Robolectric.buildActivity(Register.class).setup().get();
		again.email.setText("new@my.test");
		again.username.setText("又一个");
		again.pwd.setText("pw2");
		again.findViewById(R.id.register).performClick();
		// A second registration with the same email is refused in a dialog, and the screen stays
		// open.
		TestSupport.waitFor(() -> "该邮箱已被注册".equals(dialogMessage()));
		assertTrue(!again.isFinishing());
	}

	@Test
	public void thirdPartySignInCreatesOrFindsTheUserAndLogsIn()
	{
		// Sina is used twice: the first and last sign-ins must map to the same user id, and the QQ
		// sign-in must get another.
		int[] buttons = { R.id.binding_sina, R.id.binding_qq, R.id.binding_renren, R.id.binding_sina };
		String[] names = { "新浪微博用户", "腾讯微博用户", "人人网用户", "新浪微博用户" };
		String[] ids = new String[buttons.length];
		for (int i = 0; i < buttons.length; i++)
		{
			// The prefs are cleared each round, so the stored user comes from this round's
			// sign-in.
			prefs.edit().clear().commit();
			final Login login = Robolectric.buildActivity(Login.class).setup().get();
			login.findViewById(buttons[i]).performClick();
			// Each binding button first asks for confirmation.
			confirm();
			TestSupport.waitFor(login::isFinishing);
			assertEquals(2, shadowOf(login).getResultCode());
			// A bound account gets a generated email on this domain and a password that is not
			// empty.
			assertTrue(prefs.getString("useremail", "").endsWith("@bind.recipes.example"));
			assertNotEquals("", prefs.getString("userpwd", ""));
			assertEquals(names[i], prefs.getString("username", ""));
			ids[i] = prefs.getString("userid", "");
		}
		assertNotEquals(ids[0], ids[1]);
		assertEquals(ids[0], ids[3]);
	}

	@Test
	public void logoutFromSettingTurnsTheMyTabLoggedOut() throws Exception
	{
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), "out@my.test", "要走了", "pw");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final My my = myTab(main);
		TestSupport.waitFor(() -> "要走了".equals(my.name.getText().toString()));
		main.findViewById(R.id.radio_setting).performClick();
		Setting setting = (Setting) main.getSupportFragmentManager().findFragmentById(R.id.setting);
		setting.getView().findViewById(R.id.logout).performClick();
		confirm();
		myTab(main);
		// After logout the tab shows 未登录 with empty counts, and the stored email is cleared.
		assertEquals("未登录", my.name.getText().toString());
		assertEquals("", my.myColCount.getText().toString());
		assertEquals("", my.myComCount.getText().toString());
		assertEquals("", prefs.getString("useremail", ""));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest()
	{
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.login).performClick();
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		login.account.setText("a@my.test");
		// A password of spaces is refused like an empty one, so the check ignores blanks.
		login.password.setText("  ");
		login.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		Register register = Robolectric.buildActivity(Register.class).setup().get();
		register.findViewById(R.id.register).performClick();
		assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
		register.email.setText("a@my.test");
		register.findViewById(R.id.register).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		register.pwd.setText("pw");
		// A username of one space is likewise refused as empty.
		register.username.setText(" ");
		register.findViewById(R.id.register).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// No alert dialog appears, because every attempt stopped at a field check.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
