/*
 * Drives the Food tab screens the way a user would and checks what they show, store and start.
 * Each test first calls TestSupport.startServer and deletes the stored ingredient file, so a test
 * begins with no ingredients or with only what seed writes. The helpers set up that state: seed
 * writes ingredients to the file MyFood reads, tap and drag feed clicks and touch events to grids
 * and wheels, and filter runs the whole FilterDialog round trip back into FoodList. The tests then
 * read the screens' fields, and the next started intent, to see where control went. They use
 * TestSupport.waitFor for work the screens finish asynchronously.
 */
package com.caltarel.groupdishes.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.food.adapter.MyFoodAdapter;
import com.caltarel.groupdishes.food.entity.Food;
import com.caltarel.groupdishes.food.task.FoodListTask;
import com.caltarel.groupdishes.main.Main;
import com.caltarel.groupdishes.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Food tab: my ingredients, picking, deleting, adding, combinations, recipe list and filter. */
@RunWith(RobolectricTestRunner.class)
public class FoodJobsTest
{
	/**
	 * This is the file seed writes and stored reads. It is public because GroupJobsTest deletes it
	 * and seeds it through this class.
	 */
	public static final String MYFOOD = "/data/data/com.caltarel.groupdishes/myfood.code";
	/** The stand-in server's ingredients, in id order (1 = 土豆). */
	private static final String[] NAMES = { "土豆", "牛肉", "番茄", "鸡蛋", "豆腐", "猪肉" };

	@Before
	public void setUp()
	{
		TestSupport.startServer();
		// Without this delete, ingredients left by an earlier test would change the grid counts.
		// delete simply returns false when the file does not exist.
		new File(MYFOOD).delete();
	}

	/** Stores the first n catalog ingredients as AddFood stores picked suggestions. */
	public static void seed(int n)
	{
		List<Food> list = new ArrayList<Food>();
		// Names are taken from the front of NAMES, so n above 6 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < n; i++)
		{
			Food f = new Food();
			// Ids are 1-based strings in NAMES order: seed(3) gives "1" for 土豆, "2" for 牛肉 and "3"
			// for 番茄.
			f.setId((i + 1) + "");
			f.setTitle(NAMES[i]);
			list.add(f);
		}
		// The file is written through TreatRom, so stored() can read it back with TreatRom.Reader,
		// as it does after the screens change the file.
		TreatRom.write(list, MYFOOD);
	}

	@SuppressWarnings("unchecked")
	private static List<Food> stored()
	{
		// The cast assumes the file holds the List<Food> that seed or the screens wrote.
		return (List<Food>) TreatRom.Reader(MYFOOD);
	}

	private static MyFood myFood(Main main)
	{
		MyFood food = (MyFood) main.getSupportFragmentManager().findFragmentById(R.id.food);
		// The fragment sets its adapter only after loading, so callers wait for it before touching
		// the grid.
		TestSupport.waitFor(() -> food.mAdapter != null);
		return food;
	}

	/** A tap on a grid cell (the adapter keeps one view per cell). */
	private static void tap(MyFood food, int position)
	{
		food.gridview.performItemClick(food.mAdapter.getView(position, null, food.gridview), position, 0);
	}

	private static Intent next(android.app.Activity a)
	{
		// getNextStartedActivity removes the intent it returns. Each call therefore yields the
		// next unseen start, or null when there is none.
		return shadowOf(a).getNextStartedActivity();
	}

	private static FoodList openList(String sids)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodList.class);
		// These are the extras FoodList reads. Every test here passes an empty sids.
		intent.putExtra("sids", sids).putExtra("title", "全部");
		FoodList list = Robolectric.buildActivity(FoodList.class, intent).setup().get();
		// setup() runs create, start and resume. The wait covers the first page arriving.
		TestSupport.waitFor(() -> list.mAdapter != null);
		return list;
	}

	/** A fling at the end of the list that comes to rest there, as the ListView reports it. */
	private static void scrollToEnd(FoodList list)
	{
		AbsListView.OnScrollListener l = shadowOf(list.listView).getOnScrollListener();
		int total = list.listView.getAdapter().getCount();
		// The listener is told that all rows are visible. For a first page of 10 recipes plus the
		// footer, total is 11 and the call is onScroll(view, 0, 11, 11). It is then told of a
		// fling that ends idle, which is the point where FoodList loads the next page.
		l.onScroll(list.listView, 0, total, total);
		l.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		l.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger drag over n rows of a wheel (5 rows show), upwards for n > 0. */
	private static void drag(View wheel, int n)
	{
		// Five rows show, so a row is a fifth of the height.
		float row = wheel.getHeight() / 5f;
		// A wheel that is not laid out has height 0, and the drag would then move nowhere.
		assertTrue(row > 0);
		// The drag starts in the middle of the third row.
		float y = 2.5f * row;
		// The drag goes n rows plus one pixel per row, so it crosses the row boundary instead of
		// stopping on it. Example: a 500px wheel has 100px rows, and drag(w, 3) moves from y=250
		// to 250-303=-53. drag(w, -2) moves down to 452.
		float to = y - n * (row + 1);
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t. They are 50ms apart: DOWN at the start point,
		// then one MOVE and the UP at the end point.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Opens the filter dialog from the list, lets the user drag the wheels, presses 确定 and hands the result back. */
	private static FilterDialog filter(FoodList list, int typeRows, int valueRows)
	{
		list.findViewById(R.id.griddle).performClick();
		// The griddle button starts FilterDialog for a result. The test builds the dialog from the
		// captured intent, because Robolectric does not launch started activities.
		ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		FilterDialog dialog = Robolectric.buildActivity(FilterDialog.class, asked.intent).setup().get();
		drag(dialog.findViewById(R.id.type), typeRows);
		drag(dialog.findViewById(R.id.value), valueRows);
		dialog.findViewById(R.id.ok).performClick();
		// Result code 1 is what the dialog sets on 确定. receiveResult hands its result intent to
		// FoodList.
		assertEquals(1, shadowOf(dialog).getResultCode());
		shadowOf(list).receiveResult(asked.intent, 1, shadowOf(dialog).getResultIntent());
		// IsFirstLoad goes false once the filtered reload has finished, so the caller sees the new
		// list.
		TestSupport.waitFor(() -> !list.IsFirstLoad);
		return dialog;
	}

	@Test
	public void myFoodGridShowsStoredAndPicksAtMostFive()
	{
		seed(6);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MyFood food = myFood(main);
		assertEquals(7, food.gridview.getAdapter().getCount()); // six and the 添加食材 tile
		View first = food.mAdapter.getView(0, null, food.gridview);
		assertEquals("土豆", ((TextView) first.findViewById(R.id.name)).getText().toString());
		// startGroup's tag is a string flag. It is "true" while picks are made and "false" once
		// every pick is cleared. Before any tap it is not "true".
		assertFalse("true".equals(main.startGroup.getTag()));
		for (int i = 0; i < 5; i++)
		{
			tap(food, i);
		}
		// first was fetched before the taps, yet it shows the tick, because the adapter gives back
		// the same view for a cell.
		assertEquals(View.VISIBLE, first.findViewById(R.id.choose).getVisibility());
		assertEquals("true", main.startGroup.getTag());
		// A sixth pick is refused with a toast and leaves item 5 unchosen.
		tap(food, 5);
		assertEquals("组合食材不得超过5个", ShadowToast.getTextOfLatestToast());
		assertFalse(food.list.get(5).isChoose());
		// at the limit a pick can still be taken back, then another one made
		tap(food, 0);
		tap(food, 5);
		assertFalse(food.list.get(0).isChoose());
		assertTrue(food.list.get(5).isChoose());
		// The picks are now items 1 to 5. Tapping each one clears them all, and with none picked
		// the tag reads "false".
		for (int i = 1; i < 6; i++)
		{
			tap(food, i);
		}
		assertEquals("false", main.startGroup.getTag());
		// the last tile opens AddFood
		tap(food, 6);
		assertEquals(AddFood.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void editModeDeletesAnIngredient()
	{
		seed(3);
		MyFood food = myFood(Robolectric.buildActivity(Main.class).setup().get());
		// edit switches the grid into edit mode. Its tag reads 完成 while editing, and each cell
		// shows its delete overlay.
		food.edit.performClick();
		assertEquals("完成", food.edit.getTag());
		View cell = food.mAdapter.getView(1, null, food.gridview);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.deletebg).getVisibility());
		// A delete swaps in a new adapter. The old one is kept to tell when the rebuild has
		// happened.
		MyFoodAdapter before = food.mAdapter;
		// a quick second tap deletes nothing more
		cell.findViewById(R.id.delete).performClick();
		cell.findViewById(R.id.delete).performClick();
		TestSupport.waitFor(() -> food.mAdapter != before);
		// Two ingredients remain and the add tile makes 3. The file keeps its order with 牛肉, item
		// 1, removed.
		assertEquals(3, food.gridview.getAdapter().getCount());
		List<Food> left = stored();
		assertEquals(2, left.size());
		assertEquals("土豆", left.get(0).getTitle());
		assertEquals("番茄", left.get(1).getTitle());
	}

	@Test
	public void addFoodSuggestsPicksStoresAndRefuses()
	{
		AddFood add = Robolectric.buildActivity(AddFood.class).setup().get();
		// clearing before the first suggestions arrive
		add.name.setText("土");
		add.clear.performClick();
		TestSupport.waitFor(() -> add.hint.getVisibility() == View.GONE);
		add.findViewById(R.id.add_food).performClick();
		assertEquals("请输入食材名称！", ShadowToast.getTextOfLatestToast());
		// Both rounds pick the same suggestion. The first is stored and confirmed by a toast; the
		// second is refused as a duplicate. One entry with id "1" is left.
		for (int round = 0; round < 2; round++)
		{
			add.name.setText("土豆");
			TestSupport.waitFor(() -> add.hint.getVisibility() == View.GONE);
			assertEquals(1, add.listview.getAdapter().getCount());
			View row = add.listview.getAdapter().getView(0, null, add.listview);
			assertEquals("土豆", ((TextView) row.findViewById(R.id.title)).getText().toString());
			add.listview.performItemClick(row, 0, 0);
			assertEquals(View.VISIBLE, add.imgLayout.getVisibility());
			// The image loads in the background, so add is only pressed once a bitmap is shown.
			TestSupport.waitFor(() -> add.img.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) add.img.getDrawable()).getBitmap() != null);
			add.findViewById(R.id.add_food).performClick();
			if (round == 0)
			{
				TestSupport.waitFor(() -> "添加成功，请继续添加！".equals(ShadowToast.getTextOfLatestToast()));
			}
		}
		assertEquals("请不要重复添加食材！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored().size());
		assertEquals("1", stored().get(0).getId());
		add.findViewById(R.id.back).performClick();
		// Back returns result code 1 to the screen that opened AddFood.
		assertEquals(1, shadowOf(add).getResultCode());
	}

	@Test
	public void startGroupShowsCombinationsOfThePicked()
	{
		seed(3);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MyFood food = myFood(main);
		tap(food, 0);
		tap(food, 1);
		main.startGroup.performClick();
		Intent intent = next(main);
		// The title joins the picked names with +. The ids extra lists the picked ids in grid
		// order, each followed by a comma.
		assertEquals("土豆+牛肉", intent.getStringExtra("title"));
		assertEquals("1,2,", intent.getStringExtra("ids"));
		FoodGroup group = Robolectric.buildActivity(FoodGroup.class, intent).setup().get();
		TestSupport.waitFor(() -> group.mAdapter != null);
		assertEquals("土豆+牛肉", ((TextView) group.findViewById(R.id.big_title)).getText().toString());
		assertFalse(group.list.isEmpty());
		View row = group.mAdapter.getView(0, null, group.listview);
		assertEquals(group.list.get(0).getTitle(), ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("共" + group.list.get(0).getTotal() + "篇菜谱", ((TextView) row.findViewById(R.id.count)).getText().toString());
		// The row shows one image per recipe, up to three: a total of 2 gives 2 images, and a
		// total of 7 gives 3.
		assertEquals(Math.min(3, Integer.parseInt(group.list.get(0).getTotal())), ((LinearLayout) row.findViewById(R.id.imgs)).getChildCount());
		assertEquals(View.VISIBLE, row.findViewById(R.id.virtue).getVisibility());
		group.listview.performItemClick(row, 0, 0);
		Intent toList = next(group);
		assertEquals(FoodList.class.getName(), toList.getComponent().getClassName());
		// A combination row hands its own sids on to FoodList.
		assertEquals(group.list.get(0).getSids(), toList.getStringExtra("sids"));
	}

	@Test
	public void recipeListPagesAndOpensARecipe()
	{
		FoodList list = openList("");
		// The first page holds 10 recipes, with a "more" footer under them.
		assertEquals(10, list.list.size());
		assertEquals(1, list.listView.getFooterViewsCount());
		// a tap on the "more" footer opens nothing
		list.listView.performItemClick(list.footView, 10, 0);
		assertNull(next(list));
		scrollToEnd(list);
		// Coming to rest at the end loads page 2 and appends it to the list.
		TestSupport.waitFor(() -> list.list.size() > 10);
		// the short second page is the last: the footer goes and a further scroll loads nothing
		assertEquals(0, list.listView.getFooterViewsCount());
		scrollToEnd(list);
		// page stays 2, because no further request is made once the last page has been seen.
		assertEquals(2, list.page);
		// The item click works with a null view. Row 0 opens Content and passes that recipe's
		// commid as meishi_id.
		list.listView.performItemClick(null, 0, 0);
		Intent intent = next(list);
		assertEquals(Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(list.list.get(0).getCommid(), intent.getStringExtra("meishi_id"));
	}

	@Test
	public void filterReloadsTheListFiltered()
	{
		FoodList list = openList("");
		FilterDialog dialog = filter(list, 1, 1); // 口味, its first value after 全部
		assertEquals(1, list.typeIndex);
		// The list keeps the chosen type index and the value's id taken from the dialog's kwsId.
		// Every loaded recipe then has the matching kouwei.
		assertEquals(dialog.kwsId[1], list.value);
		assertFalse(list.list.isEmpty());
		for (int i = 0; i < list.list.size(); i++)
		{
			assertEquals(dialog.kws[1], list.list.get(i).getKouwei());
		}
	}

	@Test
	public void filterParameters()
	{
		FoodList list = openList("");
		assertTrue(new FoodListTask(list).getURL().contains("&gy=&")); // no filter yet
		// This picks 口味's second value, index 2. Reopening the dialog and confirming with no drags
		// must keep value and valueIndex, and the kw parameter, at that choice.
		FilterDialog first = filter(list, 1, 2);
		// reopened and confirmed untouched, the dialog hands back the value it shows
		filter(list, 0, 0);
		assertEquals(first.kwsId[2], list.value);
		assertEquals(2, list.valueIndex);
		assertTrue(new FoodListTask(list).getURL().contains("&kw=" + first.kwsId[2] + "&"));
		// a new type starts at its 全部; index 2 asks for mt, 3 for md
		filter(list, 1, 0);
		assertEquals("0", list.value);
		assertTrue(new FoodListTask(list).getURL().contains("&mt=0&"));
		// typeIndex is set directly, so the URL for type 3 is checked without another dialog round
		// trip.
		list.typeIndex = 3;
		assertTrue(new FoodListTask(list).getURL().contains("&md=0&"));
	}

	@Test
	public void wheelReportsChanges()
	{
		FoodList list = openList("");
		list.findViewById(R.id.griddle).performClick();
		// The dialog is built here without a result request, since only what its wheels report is
		// checked.
		FilterDialog dialog = Robolectric.buildActivity(FilterDialog.class, shadowOf(list).getNextStartedActivity()).setup().get();
		WheelView type = (WheelView) dialog.findViewById(R.id.type);
		// selTypeIndex follows the drags: 3 rows up gives 3 and 2 rows down gives 1. Five more
		// rows down stops at 0, whose name is 工艺.
		drag(type, 3);
		assertEquals(3, dialog.selTypeIndex);
		drag(type, -2);
		assertEquals(1, dialog.selTypeIndex);
		drag(type, -5); // stops at the first item
		assertEquals(0, dialog.selTypeIndex);
		assertEquals("工艺", dialog.selType);
	}
}
