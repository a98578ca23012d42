/*
 * Exercises the ShoppingList activity over a list that TreatRom serializes to a fixed file. Before
 * each test, setUp writes five Shop items from two recipes. open builds the activity and waits
 * until sendContent is non-null, which the tests treat as the list being loaded. shown flattens
 * the content layout into its visible texts, and stored reads the file back, so each test checks
 * both the screen and the saved state.
 */
package com.caltarel.groupdishes.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.TestSupport;
import com.caltarel.groupdishes.base.SharedPreferencesHelper;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.shop.entity.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shopping list: by ingredient type, bought marks, by recipe, custom items, clear, SMS. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest
{
	/**
	 * The file the activity reads and rewrites; every test starts from setUp's five items written
	 * here.
	 */
	private static final String FILE = "/data/data/com.caltarel.groupdishes/shoplist.code";

	@Before
	public void setUp()
	{
		// Two recipes as content/listener/CShopListListener stores them; 土豆 is in both
		List<Shop> list = new ArrayList<Shop>();
		// Arguments are id, title, name, amount, zft, type and sort; 土豆 appears once under recipe
		// 101 and once under 103.
		list.add(shop("103", "青椒土豆丝", "青椒", "2个", "主料", "蔬菜", "3"));
		list.add(shop("101", "土豆烧牛肉", "盐", "少许", "调料", "调料", "5"));
		list.add(shop("101", "土豆烧牛肉", "土豆", "2个", "辅料", "蔬菜", "2"));
		list.add(shop("101", "土豆烧牛肉", "牛肉", "500克", "主料", "肉类", "1"));
		list.add(shop("103", "青椒土豆丝", "土豆", "1个", "主料", "蔬菜", "2"));
		TreatRom.write(list, FILE);
	}

	private static Shop shop(String id, String title, String name, String num, String zft, String type, String sort)
	{
		Shop s = new Shop();
		s.setId(id);
		s.setTitle(title);
		s.setName(name);
		s.setNum(num);
		s.setZft(zft);
		s.setType(type);
		s.setSort(sort);
		return s;
	}

	private static ShoppingList open()
	{
		ShoppingList list = Robolectric.buildActivity(ShoppingList.class).setup().get();
		TestSupport.waitFor(() -> list.sendContent != null);
		return list;
	}

	private static LinearLayout content(ShoppingList list)
	{
		return (LinearLayout) list.findViewById(R.id.shoppinglist_content);
	}

	/** The texts shown, in order: a header, a bar's title, a row's name and amount. */
	private static List<String> shown(ShoppingList list)
	{
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < content(list).getChildCount(); i++)
		{
			View v = content(list).getChildAt(i);
			// A RelativeLayout is an item row whose name sits at the second child of its first
			// child; other groups are recipe bars titled by their first child; a plain TextView is
			// a header.
			if (v instanceof RelativeLayout)
			{
				v = ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(1);
			}
			else if (v instanceof ViewGroup)
			{
				v = ((ViewGroup) v).getChildAt(0);
			}
			texts.add(((TextView) v).getText().toString());
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	private static List<Shop> stored()
	{
		// Returns null once the list has been cleared, as the clear tests assert.
		return (List<Shop>) TreatRom.Reader(FILE);
	}

	private static void confirm()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void groupsByTypeInSortOrderWithOneRowPerName()
	{
		ShoppingList list = open();
		// Types follow the sort values (肉类 1, 蔬菜 2 and 3, 调料 5). The two 土豆 items merge into one
		// row that joins their amounts with "、", while titles still holds all five items.
		assertEquals(Arrays.asList("肉类", "牛肉  500克", "蔬菜", "土豆  2个、1个", "青椒  2个", "调料", "盐  少许"), shown(list));
		assertEquals(5, list.titles.size());
	}

	@Test
	public void tappingARowMarksItBoughtAndBack()
	{
		ShoppingList list = open();
		// Child 3 is the merged 土豆 row: the headers and rows are counted as 肉类, 牛肉, 蔬菜, 土豆.
		RelativeLayout row = (RelativeLayout) content(list).getChildAt(3);
		row.performClick();
		assertTrue(stored().get(1).getIsSelected());
		// A bought row gets a light grey background and a red marker; unmarking it sets the marker
		// back to color 0.
		assertEquals(0xfff5f5f5, ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());
		assertEquals(0xffc90000, ((ColorDrawable) row.getChildAt(1).getBackground()).getColor());

		// reopened, the bought mark is read back
		ShoppingList again = open();
		RelativeLayout same = (RelativeLayout) content(again).getChildAt(3);
		assertEquals(0xffc90000, ((ColorDrawable) same.getChildAt(1).getBackground()).getColor());
		same.performClick();
		assertEquals(false, stored().get(1).getIsSelected());
		assertEquals(0, ((ColorDrawable) same.getChildAt(1).getBackground()).getColor());
	}

	@Test
	public void byRecipeTabOpensAndDeletesARecipe()
	{
		ShoppingList list = open();
		list.findViewById(R.id.to_aboutmenu).performClick();
		TestSupport.waitFor(() -> shown(list).get(0).equals("土豆烧牛肉"));
		// By recipe, each recipe bar is followed by its zft groups, and each group lists only that
		// recipe's own amounts.
		assertEquals(Arrays.asList("土豆烧牛肉", "主料", "牛肉  500克", "辅料", "土豆  2个", "调料", "盐  少许", "青椒土豆丝",
				"主料", "土豆  1个", "青椒  2个"), shown(list));

		LinearLayout bar = (LinearLayout) content(list).getChildAt(0);
		// The bar's first child opens the recipe in Content; its second child deletes the recipe
		// after a confirmation.
		bar.getChildAt(0).performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(Content.class.getName(), opened.getComponent().getClassName());
		assertEquals("101", opened.getStringExtra("meishi_id"));

		bar.getChildAt(1).performClick();
		confirm();
		TestSupport.waitFor(() -> shown(list).get(0).equals("青椒土豆丝"));
		// Deleting recipe 101 removes its three items, leaving the two items of 103.
		assertEquals(2, stored().size());
		assertEquals("青椒土豆丝", stored().get(0).getTitle());
	}

	@Test
	public void addsACustomItem()
	{
		ShoppingList list = open();
		list.findViewById(R.id.add_men).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddMenu.class.getName(), request.intent.getComponent().getClassName());

		AddMenu add = Robolectric.buildActivity(AddMenu.class, request.intent).setup().get();
		add.findViewById(R.id.ok).performClick();
		// OK with an empty name only shows a toast; the activity finishes only once a name is
		// entered.
		assertEquals("食材名称不能为空", ShadowToast.getTextOfLatestToast());
		add.name.setText("酱油");
		add.num.setText("1瓶");
		add.findViewById(R.id.ok).performClick();
		assertTrue(add.isFinishing());
		assertEquals(3, shadowOf(add).getResultCode());

		// Result code 3 is passed back to the list, which reloads and shows the new item.
		shadowOf(list).receiveResult(request.intent, 3, null);
		TestSupport.waitFor(() -> shown(list).contains("酱油  1瓶"));
		// The custom item goes into an "其他" group at the end, so that group's header is the
		// second-to-last text.
		assertEquals("其他", shown(list).get(shown(list).size() - 2));
		// The custom item is stored sixth, with id "0".
		assertEquals("0", stored().get(5).getId());
	}

	@Test
	public void clearsTheListAndThenHasNothingToSend()
	{
		ShoppingList list = open();
		list.findViewById(R.id.clear).performClick();
		confirm();
		TestSupport.waitFor(() -> content(list).getChildCount() == 0);
		assertNull(stored());
		// Clearing also resets shoplistcount to "0", the value the My tab shows as its shop count.
		assertEquals("0", list.helper.getValue("shoplistcount"));
		list.findViewById(R.id.send_list).performClick();
		assertEquals("没有清单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendsTheListBySms()
	{
		ShoppingList list = open();
		list.findViewById(R.id.send_list).performClick();
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getData().toString());
		// The SMS body has one line per type, in the form "type：name amount", with merged amounts
		// joined by "、" and items separated by "，".
		assertEquals("肉类：牛肉 500克\n蔬菜：土豆 2个、1个，青椒 2个\n调料：盐 少许\n", sms.getStringExtra("sms_body"));
	}

	@Test
	public void anotherUsersListIsClearedWhenConfirmed()
	{
		SharedPreferencesHelper prefs = new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "dishes");
		// olduserid differs from userid, so opening the list first asks whether to clear the
		// previous user's list.
		prefs.putValue("olduserid", "7");
		prefs.putValue("userid", "8");
		ShoppingList list = Robolectric.buildActivity(ShoppingList.class).setup().get();
		assertEquals("是否清空上一用户购物清单记录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		TestSupport.waitFor(() -> list.sendContent != null);
		assertNull(stored());
		// Confirming empties the file and clears olduserid, so the question is not asked again.
		assertEquals("", prefs.getValue("olduserid"));
		assertEquals(0, content(list).getChildCount());
	}
}
