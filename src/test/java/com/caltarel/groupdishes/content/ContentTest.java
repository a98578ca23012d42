/*
 * Drives the recipe page Content, the big-picture pager ContentPic and the ingredient page
 * FooderContent under Robolectric, against the server started by TestSupport.startServer. setUp
 * also creates the root directory, calls DBData.clearInstance and deletes the saved shopping list
 * file, so no list carries over between tests. page builds a Content for a recipe id and waits
 * until either the recipe title has arrived or an error dialog has appeared. The other helpers act
 * on the latest AlertDialog and on the shadow's queue of started activities. The tests cover what
 * the page shows and opens, collecting, the shopping list, sharing, the more menu, a history write
 * that outlives its page, step paging and the ingredient page.
 */
package com.caltarel.groupdishes.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.base.HttpRequestWraper;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.my.receiver.AlarmClockReceiver;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.caltarel.groupdishes.util.Consts;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.SynthesizerDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The jobs of the recipe page (Content) and the big-picture pager, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest
{
	/**
	 * File the shopping list is serialised to. Tests read it back with TreatRom.Reader, and setUp
	 * deletes it.
	 */
	static final String SHOPLIST = "/data/data/com.caltarel.groupdishes/shoplist.code";

	@Before
	public void setUp()
	{
		TestSupport.startServer();
		new File(Consts.ROOT_DIR).mkdirs();
		DBData.clearInstance();
		new File(SHOPLIST).delete();
	}

	static Content open(String id)
	{
		return page(id).get();
	}

	static ActivityController<Content> page(String id)
	{
		// Dialogs are reset first so one left by an earlier page cannot end the wait early. Either
		// a title or a new dialog means the load has finished.
		ShadowAlertDialog.reset();
		ActivityController<Content> page = Robolectric.buildActivity(Content.class, new Intent().putExtra("meishi_id", id)).setup();
		final Content c = page.get();
		TestSupport.waitFor(() -> c.content.getTitle() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return page;
	}

	static void touch(View v)
	{
		// A down and an up at the same point 10 ms apart reads as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static void swipe(View v)
	{
		// Like touch, but the finger moves from x 1 to x 200. The pages must treat this as a swipe
		// and start nothing.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 1, 0));
	}

	static String history(String id)
	{
		// Returns the history row's smalltext for a recipe, or null when there is no row. The id
		// goes into the SQL unquoted, so it must be numeric.
		Cursor cursor = DBData.getMeishiDb(RuntimeEnvironment.getApplication()).rawQuery("select smalltext from fav where contentid=" + id, null);
		String text = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return text;
	}

	static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static List<CharSequence> items()
	{
		return Arrays.asList(shadowOf(dialog()).getItems());
	}

	static void choose(int item)
	{
		shadowOf(dialog()).clickOnItem(item);
	}

	static void press(int which)
	{
		dialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	static Intent next(Activity a, Class<?> target)
	{
		// Takes the very next started intent and fails unless it targets the given class. Unlike
		// CommentTest.started, it skips nothing.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void recipePageShowsTheRecipeAndOpensItsParts() throws Exception
	{
		Context ctx = RuntimeEnvironment.getApplication();
		// Seeds recipe 101 as cook1 with a comment and an uploaded dish photo.
		TestSupport.loggedIn(ctx, "cook1@example.com", "厨师甲", "pw1");
		TestSupport.asUser("http://api.recipes.example/com_recipe/pub_pl.php?id=101&saytext=" + URLEncoder.encode("真好吃", "UTF-8"), "cook1@example.com", "pw1");
		File png = TestSupport.png(new File(Consts.ROOT_DIR, "dish.png"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "101");
		params.put("content", "第一次做");
		List<HttpRequestWraper.FormFile> files = new ArrayList<HttpRequestWraper.FormFile>();
		HttpRequestWraper wraper = new HttpRequestWraper("cook1@example.com", "pw1", "http://api.recipes.example/com_recipe/news_my.php", params, files);
		// FormFile is an inner class, so it is built from the wraper and added to the list the
		// wraper already holds, before upload must return HTTP 200.
		files.add(wraper.new FormFile(png.getPath(), "image/png", "photos"));
		assertEquals(200, wraper.upload());
		// Logged out again, so the upload button leads to the login.
		new SharedPreferencesHelper(ctx, "dishes").putValue("username", "");

		Content c = open("101");
		assertEquals("土豆烧牛肉", ((TextView) c.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) c.findViewById(R.id.desc)).getText().toString().contains("牛肉软烂，土豆吸足汤汁"));
		// Recipe 101 has five ingredient rows and six step views. The first comment line reads
		// name：text, and the uploaded photo is the only dish in the grid.
		assertEquals(5, c.shicaiItem.getChildCount());
		assertEquals(6, c.imgContent.getChildCount());
		assertEquals("厨师甲：真好吃", ((TextView) c.commentList.getChildAt(0)).getText().toString());
		GridView grid = (GridView) c.findViewById(R.id.dishes);
		assertEquals("第一次做", c.list.get(0).getDescr());
		assertEquals(1, grid.getAdapter().getCount());

		// A swipe on an ingredient row starts nothing. A tap opens FooderContent with the
		// ingredient name and this recipe's id.
		swipe(c.shicaiItem.getChildAt(0));
		assertNull(shadowOf(c).getNextStartedActivity());
		touch(c.shicaiItem.getChildAt(0));
		Intent i = next(c, FooderContent.class);
		assertEquals("牛肉", i.getStringExtra("title"));
		assertEquals("101", i.getStringExtra("cpId"));
		// Step view 3 opens the pager at index 1 and passes it the whole make string.
		c.imgContent.getChildAt(3).performClick();
		i = next(c, ContentPic.class);
		assertEquals(1, i.getIntExtra("index", -1));
		assertTrue(i.getStringExtra("make").contains("word@#@土豆胡萝卜切滚刀块。"));
		c.findViewById(R.id.to_dishes).performClick();
		assertEquals("101", next(c, ShowDishes.class).getStringExtra("id"));
		c.commentList.performClick();
		assertEquals("评论这道菜", next(c, CommentList.class).getStringExtra("title"));
		c.nutritationInfo.performClick();
		i = next(c, FooderContentYyxx.class);
		assertEquals("132;中等热量", i.getStringExtra("heat"));
		c.upload.performClick();
		next(c, Login.class);

		// The history row is written off the main thread, so its title is polled.
		TestSupport.waitFor(() -> {
			Cursor cursor = DBData.getMeishiDb(c).rawQuery("select title from fav where contentid=101", null);
			boolean found = cursor.moveToFirst() && "土豆烧牛肉".equals(cursor.getString(0));
			cursor.close();
			return found;
		});

		// An unknown id shows an error dialog, and its OK button finishes the page.
		Content missing = open("9999");
		assertEquals("菜谱不存在", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(missing.isFinishing());
	}

	@Test
	public void collectAndUncollectTheRecipe() throws Exception
	{
		// Collecting needs a login, so while logged out the tap only offers the login prompt.
		ActivityController<Content> page = page("102");
		Content c = page.get();
		touch(c.collects);
		assertEquals("未登录，是否登录？", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		next(c, Login.class);

		TestSupport.loggedIn(c, "fan@example.com", "收藏者", "pw2");
		touch(c.collects);
		// Once logged in, the tap offers two items. Item 0 does what the button's tag says, so the
		// tag flips between 加入收藏 and 取消收藏. A newly opened page shows the same state, so the change
		// reached the server.
		assertEquals(Arrays.asList("加入收藏", "进入我的收藏"), items());
		choose(0);
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消收藏", c.collects.getTag());
		assertEquals("取消收藏", open("102").collects.getTag());

		touch(c.collects);
		choose(0);
		TestSupport.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加入收藏", c.collects.getTag());
		assertEquals("加入收藏", open("102").collects.getTag());

		// Another recipe opened over this page and closed: the page collects its own recipe again.
		page.pause().stop();
		open("111");
		// After the restart the page must act on 102 again, not on 111 opened in between.
		// Collecting therefore marks 102 and leaves 111 unmarked.
		page.restart().resume();
		touch(c.collects);
		choose(0);
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加入收藏", open("111").collects.getTag());
		assertEquals("取消收藏", open("102").collects.getTag());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void addAndRemoveTheIngredientsOnTheShoppingList()
	{
		// Item 0 writes the four ingredients of 103 to the shopping list file, each tagged with
		// the recipe id, and sets shoplistcount to 1.
		Content c = open("103");
		c.addShoppingList.performClick();
		assertEquals("添加到购物清单", items().get(0));
		choose(0);
		assertEquals("主料和辅料添加到购物清单", ShadowToast.getTextOfLatestToast());
		List<Shop> list = (List<Shop>) TreatRom.Reader(SHOPLIST);
		assertEquals(4, list.size());
		assertEquals("土豆", list.get(0).getName());
		assertEquals("103", list.get(0).getId());
		assertEquals("1", c.helper.getValue("shoplistcount"));
		// A newly opened page for 103 finds it listed and shows the remove label.
		Content again = open("103");
		TestSupport.waitFor(() -> "移出购物清单".equals(again.addShoppingList.getTag()));

		// Removing empties the file, sets the count back to 0 and restores the plain shop icon.
		c.addShoppingList.performClick();
		assertEquals("移出购物清单", items().get(0));
		choose(0);
		assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((List<Shop>) TreatRom.Reader(SHOPLIST)).size());
		assertEquals("0", c.helper.getValue("shoplistcount"));
		assertEquals(R.drawable.bot_shop_icon, shadowOf(c.addShoppingList.getCompoundDrawables()[1]).getCreatedFromResId());

		// A page that could not be loaded has no ingredients to buy.
		Content missing = open("9998");
		// The load-failed dialog is cancelled, so the shopping dialog becomes the latest one. A
		// page without a recipe answers item 0 with a notice instead.
		dialog().cancel();
		missing.addShoppingList.performClick();
		choose(0);
		assertEquals("没有需要购买的食材", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void shareTheRecipeThroughTheBoardAndWeChat() throws Exception
	{
		Content c = open("104");
		// Sharing waits until the large picture is cached, so that thumbData can be checked.
		TestSupport.waitFor(() -> new File(Consts.DIR_CACHED_IMG, "r104_b.jpg").exists());
		c.share.performClick();
		assertEquals(Arrays.asList("新浪微博", "腾讯微博", "人人网", "邮件", "微信", "朋友圈"), items());
		choose(4);
		// WXAPIFactory.lastReq holds the request the share sent. Item 4 sends it with scene 0 and
		// item 5 with scene 1, both carrying the recipe's web link, title and description.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(0, req.scene);
		assertEquals("http://m.cookbook.example/html5/news.php?id=104", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("麻婆豆腐", req.message.title);
		assertEquals("麻婆豆腐：麻辣鲜香烫，一碗米饭不够吃。", req.message.description);
		assertNotNull(req.message.thumbData);
		Thread.sleep(600);
		c.share.performClick();
		choose(5);
		assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
	}

	@Test
	public void moreMenuUploadsReadsTimesBrowsesAndTakesFeedback()
	{
		ActivityController<Content> page = page("105");
		Content c = page.get();
		c.more.performClick();
		assertEquals(Arrays.asList("上传菜谱照片", "播放文本", "计时器", "网页模式查看", "意见反馈（互动版）"), items());
		choose(0);
		assertEquals("105", next(c, UploadMenus.class).getStringExtra("id"));

		c.more.performClick();
		// Item 1 opens the speech dialog with the recipe text. After it is dismissed, the player
		// is expected to receive the page's source text.
		choose(1);
		SynthesizerDialog tts = (SynthesizerDialog) ShadowDialog.getLatestDialog();
		assertTrue(tts.getText().startsWith("鱼香茄子。茄子软糯"));
		tts.dismiss();
		TestSupport.waitFor(() -> c.source.equals(SynthesizerPlayer.lastText));
		// Played twice, the text pauses once for a call, and not at all once the page is gone.
		final int[] paused = {0};
		// The dialog is replaced by one that counts pause calls, so a ringing call must pause it
		// exactly once.
		c.ttsDialog = new SynthesizerDialog(c, "") {
			@Override
			public void pause() { paused[0]++; }
		};
		c.more.performClick();
		choose(1);
		c.ttsDialog.dismiss();
		TelephonyManager phone = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, paused[0]);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
		// Item 2 opens a time picker. A choice of 0 hours and 5 minutes gives the toast, stores
		// alarmsetted as true and schedules an alarm. Choosing item 2 again while a timer is set
		// asks to cancel it, and confirming removes the alarm.
		c.more.performClick();
		choose(2);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("时间设定在5分钟之后", ShadowToast.getTextOfLatestToast());
		assertEquals("true", c.helper.getValue("alarmsetted"));
		assertNotNull(alarms.peekNextScheduledAlarm());
		c.more.performClick();
		choose(2);
		assertEquals("已设定倒计时，是否取消？", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("倒计时已取消", ShadowToast.getTextOfLatestToast());
		assertNull(alarms.peekNextScheduledAlarm());

		c.more.performClick();
		choose(2);
		picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(1, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Robolectric leaves the manifest's receivers unregistered, so the test registers it as the manifest does.
		c.getApplicationContext().registerReceiver(new AlarmClockReceiver(), new IntentFilter("com.eat.android.alarm"));
		// The one-hour timer is fired by hand. The receiver must set alarmsetted back to false and
		// post one notification.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		TestSupport.waitFor(() -> "false".equals(c.helper.getValue("alarmsetted")));
		assertEquals(1, shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// Item 3 opens the recipe's web page through ACTION_VIEW, and item 4 opens the feedback
		// conversation.
		c.more.performClick();
		choose(3);
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://m.recipes.example/html5/news.php?id=105", i.getDataString());
		c.more.performClick();
		choose(4);
		next(c, ConversationActivity.class);
		// After destroy, a further change of call state must not reach the dialog, so the count
		// stays at 1.
		page.pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(1, paused[0]);
	}

	@Test
	public void leavingThePageWhileItsHistoryIsWrittenKeepsTheEntry()
	{
		// The history job waits for the database while the page closes.
		synchronized (DBData.class)
		{
			// Holding the DBData class lock blocks the history job. That shows as a thread BLOCKED
			// inside DBData.getInstance, and the page is destroyed meanwhile. Once the lock is
			// released, the entry must still be written.
			ActivityController<Content> page = page("112");
			TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.BLOCKED
					&& Arrays.toString(t.getStackTrace()).contains("DBData.getInstance")));
			page.pause().stop().destroy();
		}
		TestSupport.waitFor(() -> "经典下饭菜，肉丝滑嫩。".equals(history("112")));
	}

	@Test
	public void bigPicturePagerPagesTheStepsAndReadsThem()
	{
		Content c = open("106");
		c.imgContent.getChildAt(1).performClick();
		// The intent the page started is built into a real ContentPic. Idling the looper lets its
		// pages settle before they are counted.
		ContentPic pic = Robolectric.buildActivity(ContentPic.class, next(c, ContentPic.class)).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(3, pic.adapter.getCount());
		assertEquals("牛腩切块焯水。", pic.playText);
		// From page 0, right goes to page 1, right again to page 2 and left back to page 1.
		// playText follows the current page, and play_text reads it aloud.
		pic.findViewById(R.id.top_right).performClick();
		assertEquals(1, pic.viewPager.getCurrentItem());
		assertEquals("番茄洋葱炒软出汁。", pic.playText);
		pic.findViewById(R.id.top_right).performClick();
		pic.findViewById(R.id.top_left).performClick();
		assertEquals(1, pic.viewPager.getCurrentItem());
		pic.findViewById(R.id.play_text).performClick();
		assertEquals("番茄洋葱炒软出汁。", ((SynthesizerDialog) ShadowDialog.getLatestDialog()).getText());
	}
	@Test
	public void ingredientPageShowsDetailsRecipesCollectShareAndNutrition() throws Exception
	{
		// Opens the ingredient page for 牛肉 as if from recipe 101 and waits for its recipe adapter.
		final FooderContent fc = Robolectric.buildActivity(FooderContent.class,
				new Intent().putExtra("title", "牛肉").putExtra("cpId", "101")).setup().get();
		TestSupport.waitFor(() -> fc.menuAdapter != null);
		assertEquals("牛肉", fc.title.getText().toString());
		assertEquals(Arrays.asList("101", "106", "109"), Arrays.asList(fc.fooders.get(0).getId(), fc.fooders.get(1).getId(),
				fc.fooders.get(2).getId()));
		assertEquals("选购：颜色鲜红、纹理细密、有弹性的为好。", ((TextView) fc.findViewById(R.id.choose)).getText().toString());
		assertEquals(View.GONE, fc.findViewById(R.id.health).getVisibility());
		assertTrue(fc.collocations.size() > 0);
		// Row 1 is recipe 106. A swipe starts nothing, and a tap opens Content with this
		// ingredient's name as fooderTitle.
		View row = fc.menuAdapter.getView(1, null, fc.menuList);
		swipe(row);
		assertNull(shadowOf(fc).getNextStartedActivity());
		touch(row);
		Intent i = next(fc, Content.class);
		assertEquals("106", i.getStringExtra("meishi_id"));
		assertEquals("牛肉", i.getStringExtra("fooderTitle"));

		TestSupport.loggedIn(fc, "beef@example.com", "牛肉迷", "pw3");
		// The login is already stored, so the collect tap offers the list at once. Success flips
		// both the tag and the label.
		touch(fc.collects);
		choose(0);
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消收藏", fc.collects.getTag());
		assertEquals("取消收藏", fc.collects.getText().toString());

		fc.share.performClick();
		choose(4);
		assertEquals("牛肉", ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.title);
		assertEquals("http://m.recipes.example/html5/news.php?id=2",
				((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl);

		// The heat line opens the nutrition page. Its heat extra is split into the value 125 and
		// the band 中等热量, and six children are built for the nutrients.
		fc.findViewById(R.id.heat_line).performClick();
		FooderContentYyxx yyxx = Robolectric.buildActivity(FooderContentYyxx.class, next(fc, FooderContentYyxx.class)).setup().get();
		assertEquals("牛肉", yyxx.title.getText().toString());
		assertEquals("125", yyxx.heat[0]);
		assertEquals("中等热量", yyxx.heat[1]);
		assertEquals(6, ((android.widget.LinearLayout) yyxx.findViewById(R.id.content)).getChildCount());

		// The recipe this page was opened from closes the page instead of opening again.
		touch(fc.menuAdapter.getView(0, null, fc.menuList));
		assertTrue(fc.isFinishing());
	}
}
