/*
 * Robolectric tests for three screens, run against the test server that TestSupport.startServer
 * starts before every test: ShowDishes, the list of users' photos of a recipe; DishesContent, one
 * photo with its comments; and UploadMenus, which uploads a photo. The helpers create the data
 * first. uploader registers a fresh user and posts photos through HttpRequestWraper.
 * photoWithComments adds comments as that user and returns the Intent that ShowDishes starts when
 * its row is tapped. dishes and content build an activity and block until its adapter exists and
 * the list_pb spinner is hidden, so every assertion sees a loaded first page. Recipes may already
 * hold photos from other tests, so counts are read back from the screen and texts carry
 * System.nanoTime() to stay unique.
 */
package com.caltarel.groupdishes.showdishes;

import static com.caltarel.groupdishes.comment.CommentTest.clickDialog;
import static com.caltarel.groupdishes.comment.CommentTest.flingToTheEnd;
import static com.caltarel.groupdishes.comment.CommentTest.latestMessage;
import static com.caltarel.groupdishes.comment.CommentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.HttpRequestWraper;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.my.Login;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.caltarel.groupdishes.showdishes.listener.SDAnimateFirstDisplayListener;
import com.caltarel.groupdishes.util.Consts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Users' dish photos of a recipe, one photo with its comments, and uploading a photo. */
@RunWith(RobolectricTestRunner.class)
public class ShowDishesTest
{
	@Before
	public void setUp()
	{
		// Runs before every test, so the helpers' HTTP calls and the screens' loads have a server
		// to reach.
		TestSupport.startServer();
	}

	/** Registers and logs in a user (password "pw") and uploads dish photos as that user. */
	static String uploader(String recipe, String... descrs) throws Exception
	{
		// nanoTime gives each call its own account, while the display name is always 晒图人, which is
		// what the tests check rows against.
		String email = "dish" + System.nanoTime() + "@t.cn";
		TestSupport.loggedIn(RuntimeEnvironment.getApplication(), email, "晒图人", "pw");
		for (String descr : descrs)
		{
			// One upload's form fields: the recipe id, the description that later shows as the
			// row's desc, and the source tag android_cr.
			Map<String, String> p = new HashMap<String, String>();
			p.put("id", recipe);
			p.put("content", descr);
			p.put("source", "android_cr");
			List<HttpRequestWraper.FormFile> files = new ArrayList<HttpRequestWraper.FormFile>();
			// files reaches the constructor empty and gets its entry only afterwards, because
			// FormFile is an inner class and needs the wrapper instance w to be built.
			HttpRequestWraper w = new HttpRequestWraper(email, "pw", "http://api.recipes.example/com_recipe/news_my.php", p, files);
			files.add(w.new FormFile(TestSupport.png(File.createTempFile("dish", ".png")).getPath(), "image/png", "photos"));
			// Any status other than 200 fails the test here, rather than later as a missing row.
			assertEquals(200, w.upload());
		}
		// Callers that must act as this user, such as photoWithComments, post with this address
		// and the password "pw".
		return email;
	}

	static ShowDishes dishes(Intent i)
	{
		// setup() runs create, start and resume, but the list arrives later, so this waits for the
		// adapter and for the first-page spinner to hide.
		final ShowDishes a = Robolectric.buildActivity(ShowDishes.class, i).setup().get();
		TestSupport.waitFor(() -> a.adapter != null && a.findViewById(R.id.list_pb).getVisibility() == View.GONE);
		return a;
	}

	static ActivityController<DishesContent> content(Intent i)
	{
		// Returns the controller, not the activity, so a test can drive the lifecycle afterwards,
		// as the pause and resume in the comment paging test do.
		ActivityController<DishesContent> c = Robolectric.buildActivity(DishesContent.class, i).setup();
		final DishesContent a = c.get();
		TestSupport.waitFor(() -> a.adapter != null && a.findViewById(R.id.list_pb).getVisibility() == View.GONE);
		return c;
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void photosOfARecipeShowFiveAPageWithPhotoAvatarAndCount() throws Exception
	{
		// Six photos make at least two pages of five, and the one uploaded last, 成品5, is expected
		// in the first row.
		uploader("104", "成品0", "成品1", "成品2", "成品3", "成品4", "成品5");
		final ShowDishes a = dishes(new Intent(RuntimeEnvironment.getApplication(), ShowDishes.class).putExtra("id", "104").putExtra("title", "麻婆豆腐"));
		// num is the total that the screen reports. Other runs may have added photos to recipe
		// 104, so it is only bounded from below.
		final int total = a.num;
		assertTrue(total >= 6);
		// The first page holds five rows, and one footer row for "more" is attached because more
		// photos remain.
		assertEquals(5, a.list.size());
		assertEquals(1, a.listView.getFooterViewsCount());
		View row = a.listView.getAdapter().getView(0, null, a.listView);
		// Row 0 is the newest photo, the last one uploaded, shown with its uploader's name.
		assertEquals("成品5", text(row, R.id.desc));
		assertEquals("晒图人", text(row, R.id.name));
		// A photo that has just been uploaded has no comments, so its count reads 0.
		assertEquals("评论：0条", text(row, R.id.count));
		final Dishes d = a.list.get(0);
		// The photo and the uploader's avatar both have to finish loading, which is when they
		// appear in displayedImages.
		TestSupport.waitFor(() -> SDAnimateFirstDisplayListener.displayedImages.contains(d.getPhoto())
				&& SDAnimateFirstDisplayListener.displayedImages.contains(d.getUserPhoto()));
		// Flinging to the end loads page 2. The list then holds min(total, 10) rows, and the
		// footer spinner more_pb is hidden once the page has arrived.
		flingToTheEnd(a.listView);
		TestSupport.waitFor(() -> a.list.size() == Math.min(total, 10) && a.footView.findViewById(R.id.more_pb).getVisibility() == View.GONE);
		assertEquals(2, a.curPage);
		// Each footer tap loads one more page until the footer is removed. For example, a total of
		// 13 gives page 3 an expected size of min(13, 15) = 13, after which no footer is left and
		// the loop ends.
		for (int page = 3; a.listView.getFooterViewsCount() > 0; page++)
		{
			final int expected = Math.min(total, page * 5);
			// The footer is the last item of the list view, so its position is getCount() - 1.
			a.listView.performItemClick(a.footView, a.listView.getCount() - 1, 0);
			TestSupport.waitFor(() -> a.list.size() == expected && a.footView.findViewById(R.id.more_pb).getVisibility() == View.GONE);
		}
		// Once the footer is gone, every photo the server counted has been loaded.
		assertEquals(total, a.list.size());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void onADenseScreenPhotosKeepTheirWidthThePageLoadsOnceAndARotationKeepsTheViews() throws Exception
	{
		// Recipe 103 gets six photos, so a second page exists for the footer taps below.
		uploader("103", "大图0", "大图1", "大图2", "大图3", "大图4", "大图5");
		ActivityController<ShowDishes> screen = Robolectric.buildActivity(ShowDishes.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowDishes.class).putExtra("id", "103")).setup();
		final ShowDishes a = screen.get();
		TestSupport.waitFor(() -> a.adapter != null && a.findViewById(R.id.list_pb).getVisibility() == View.GONE);
		final View row = a.listView.getAdapter().getView(0, null, a.listView);
		// The row's picture spinner pic_pb must be hidden before the picture's width is read.
		TestSupport.waitFor(() -> row.findViewById(R.id.pic_pb).getVisibility() == View.GONE);
		// 150 dip at density 2
		assertEquals(300, row.findViewById(R.id.pic).getLayoutParams().width);
		// Tapping the row starts DishesContent. started returns the Intent it was given, which
		// content then builds into a real activity.
		a.listView.performItemClick(row, 0, 0);
		final DishesContent one = content(started(a, DishesContent.class)).get();
		TestSupport.waitFor(() -> one.pic.getLayoutParams().width > 0);
		// the screen width less 55 dip
		assertEquals(one.getwidth() - 110, one.pic.getLayoutParams().width);

		a.listView.performItemClick(a.footView, a.listView.getCount() - 1, 0);
		// a second tap while the page loads asks for nothing more
		a.listView.performItemClick(a.footView, a.listView.getCount() - 1, 0);
		TestSupport.waitFor(() -> !a.IsLoadMore);
		// Two taps made one request: curPage moved from 1 to 2, not to 3.
		assertEquals(2, a.curPage);
		// saveInstanceState does the save that a rotation triggers. The android:viewHierarchyState
		// bundle in the result holds the saved state of the window's views.
		Bundle saved = new Bundle();
		screen.saveInstanceState(saved);
		assertNotNull(saved.getBundle("android:viewHierarchyState"));
	}

	/** Uploads a photo of the recipe with some comments, then taps its row in ShowDishes. */
	static Intent photoWithComments(String recipe, String descr, int comments) throws Exception
	{
		String email = uploader(recipe, descr);
		// Row 0 is the photo just uploaded, because the list puts the newest first. Its pid is
		// what the comments attach to.
		ShowDishes list = dishes(new Intent(RuntimeEnvironment.getApplication(), ShowDishes.class).putExtra("id", recipe));
		for (int n = 0; n < comments; n++)
		{
			// Comments go straight to the server as the uploader and are numbered 评论0, 评论1 and so
			// on. The Chinese text is URL-encoded because it travels in a query string.
			TestSupport.asUser("http://api.recipes.example/com_recipe/pub_cook_pl.php?source=android_cr&pid=" + list.list.get(0).getPid() + "&content="
					+ URLEncoder.encode("评论" + n, "UTF-8"), email, "pw");
		}
		// The returned Intent is the one the row tap started, so callers open the same
		// DishesContent a user would.
		list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 0);
		return started(list, DishesContent.class);
	}

	@Test
	public void onePhotoShowsItsCommentsAndTakesANewOne() throws Exception
	{
		// The unique description stops the assertion below from matching an older photo.
		String descr = "红烧" + System.nanoTime();
		Intent open = photoWithComments("105", descr, 1);
		final DishesContent a = content(open).get();
		assertEquals(descr, a.content.getText().toString());
		assertEquals("晒图人", a.name.getText().toString());
		// The list view holds one more item than there are comments, and the single comment sits
		// at position 1.
		assertEquals(2, a.listView.getCount());
		assertEquals("评论0", text(a.listView.getAdapter().getView(1, null, a.listView), R.id.content));

		String mine = "真好看" + System.nanoTime();
		a.commentText.setText(mine);
		// Sending must lead to the 发送成功 dialog.
		a.ok.performClick();
		TestSupport.waitFor(() -> "发送成功".equals(latestMessage()));
		// Confirming that dialog finishes the screen with result code 2.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
		// A fresh DishesContent built from the same Intent now shows two comments (3 items), with
		// the new one first in list.
		DishesContent again = content(open).get();
		assertEquals(3, again.listView.getCount());
		assertEquals(mine, again.list.get(0).getContent());
	}

	@Test
	public void photoCommentsPageTenAtATimeAndComeBackFromTheFirstPage() throws Exception
	{
		// Eleven comments make one page of ten and a second page holding the last one.
		ActivityController<DishesContent> screen = content(photoWithComments("109", "洋葱", 11));
		final DishesContent a = screen.get();
		assertEquals(10, a.list.size());
		a.listView.performItemClick(a.footview, a.listView.getCount() - 1, 0);
		// a second tap while the page loads asks for nothing more
		a.listView.performItemClick(a.footview, a.listView.getCount() - 1, 0);
		// Even after the double tap, the list reaches exactly 11 rows and isMoreLoad clears, so
		// only page 2 was fetched.
		TestSupport.waitFor(() -> a.list.size() == 11 && !a.isMoreLoad);
		assertEquals(2, a.curPage);
		// With nothing left to load, the footer is removed.
		assertEquals(0, a.listView.getFooterViewsCount());
		// back from another screen (e.g. the upload) the comments load again from the first page
		screen.pause().resume();
		// The reload goes back to the ten-row first page and attaches the footer again.
		TestSupport.waitFor(() -> a.list.size() == 10 && a.listView.getFooterViewsCount() == 1);
	}

	@Test
	public void uploadAPhotoFromTheAlbumThenSeeItListed() throws Exception
	{
		// With no descriptions, the loop uploads nothing, so this call only registers and logs in
		// a user who may upload.
		uploader("106");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadMenus.class).putExtra("id", "106").putExtra("title", "番茄炖牛腩");
		UploadMenus a = Robolectric.buildActivity(UploadMenus.class, i).setup().get();
		// UploadMenus opens with a chooser dialog. Item 1 is expected to start a pick with
		// ACTION_GET_CONTENT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File photo = TestSupport.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"));
		// The picked file comes back as the result's data Uri, and the activity decodes it into
		// mBitmap.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertNotNull(a.mBitmap);
		String mine = "第一次做" + System.nanoTime();
		a.edtDesc.setText(mine);
		// The success message says that the upload waits for review.
		a.findViewById(R.id.send).performClick();
		TestSupport.waitFor(() -> "上传成功\n请等待审核后会显示".equals(latestMessage()));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		// After the upload, the ShowDishes that UploadMenus started lists the new description in
		// row 0.
		ShowDishes shown = dishes(started(a, ShowDishes.class));
		assertEquals(mine, shown.list.get(0).getDescr());
	}

	@Test
	public void aLargePhotoIsReducedOnceAndARefusedUploadSaysSo() throws Exception
	{
		uploader("106");
		// Recipe id 9999 is one the server does not know, so the upload is refused.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadMenus.class).putExtra("id", "9999").putExtra("title", "已删除的菜");
		UploadMenus a = Robolectric.buildActivity(UploadMenus.class, i).setup().get();
		// The chooser dialog is dismissed, and the tests feed the pick results directly.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
		// The image is 100 by 2000 pixels, tall enough to be reduced.
		ImageIO.write(new BufferedImage(100, 2000, BufferedImage.TYPE_INT_RGB), "png", photo);
		// A result for request code 3 leaves a bitmap 500 pixels high, which is 2000 reduced by a
		// factor of 4.
		shadowOf(a).callOnActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(500, a.mBitmap.getHeight());
		// Request code 1 gives 1000, half of 2000. That this is larger than the 500 held before
		// shows the new result is decoded from the file, not from the bitmap already held.
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(1000, a.mBitmap.getHeight());

		// the server knows no such recipe
		a.edtDesc.setText("香");
		a.findViewById(R.id.send).performClick();
		// The refusal shows the 上传失败 toast, and the test expects isSubmit to still be true
		// afterwards.
		TestSupport.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isSubmit);
	}

	@Test
	public void uploadNeedsTextAPictureAndALogin() throws Exception
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UploadMenus.class).putExtra("id", "107").putExtra("title", "香菇蒸滑鸡");
		UploadMenus a = Robolectric.buildActivity(UploadMenus.class, i).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The checks run in order: first an empty text, then a missing picture.
		a.findViewById(R.id.send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		a.edtDesc.setText("香");
		a.findViewById(R.id.send).performClick();
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());

		// The camera app writes its shot to draft_pic.jpg and hands back no data. (Starting it isn't run
		// here: Robolectric has no media scanner for the file Uri the intent carries.)
		TestSupport.png(new File(Consts.DIR_CHCHED_CAMERA, "draft_pic.jpg"));
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertNotNull(a.mBitmap);
		// a camera URI that cannot be opened keeps the picture
		shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/no/such.jpg"))));
		assertNotNull(a.mBitmap);
		// With text and a picture in place, the missing login is what stops the send: a toast,
		// then Login is started.
		a.findViewById(R.id.send).performClick();
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(started(a, Login.class));
	}

	@Test
	public void commentOnAPhotoNeedsTextAndALogin()
	{
		// Opened directly with pid and cmid 0 and newsid 101, without going through ShowDishes.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DishesContent.class).putExtra("cmid", "0").putExtra("pid", "0").putExtra("newsid", "101");
		DishesContent a = content(i).get();
		// An empty comment is refused with a toast alone, and no dialog appears.
		a.ok.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		a.commentText.setText("好看");
		a.ok.performClick();
		// With text but no login, a dialog offers to log in, and its positive button starts Login.
		assertEquals("未登录，是否登录？", latestMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(started(a, Login.class));
	}
}
