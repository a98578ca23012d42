/*
 * Lets the user pick an ingredient by typing a name, choosing one of the suggestions, and adding
 * it to a locally saved list. Typing is handled by AddFoodNameWatcher, which is given this
 * activity. Tapping a suggestion copies the chosen Food from list into food and shows its picture.
 * The add button reads the saved list from a file, refuses a title that is already there, and
 * otherwise starts AFAddFoodTask. The clear button resets the text, picture, hint and suggestions,
 * and every exit goes through finish, which always sets result 1.
 */
package com.caltarel.groupdishes.food;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.food.adapter.SearchAdapter;
import com.caltarel.groupdishes.food.entity.Food;
import com.caltarel.groupdishes.food.listener.AFAnimateFirstDisplayListener;
import com.caltarel.groupdishes.food.listener.AddFoodNameWatcher;
import com.caltarel.groupdishes.food.task.AFAddFoodTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddFood extends BaseActivity {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the suggestion rows, and item taps index into it by position, so it must match the
	 * adapter's rows.
	 */
	public List<Food> list = new ArrayList<Food>();
	/**
	 * Starts as an empty Food, so the add button reports a missing name until a suggestion has
	 * been tapped.
	 */
	public Food food = new Food();
	public LinearLayout associationLayout;
	public LinearLayout imgLayout;
	private DisplayImageOptions options;
	public EditText name;
	public ImageView clear;
	public ImageView img;
	public ListView listview;
	public SearchAdapter mAdapter;
	public TextView hint;
	private ProgressBar pb;
	private List<Food> foodlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_food);
		// Picked images are cached in both memory and disk.
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

		pb = (ProgressBar) findViewById(R.id.pb);
		img = (ImageView) findViewById(R.id.img);
		associationLayout = (LinearLayout) findViewById(R.id.association_layout);
		imgLayout = (LinearLayout) findViewById(R.id.img_layout);
		clear = (ImageView) findViewById(R.id.clear);
		name = (EditText) findViewById(R.id.name);
		listview = (ListView) findViewById(R.id.listview);
		hint = ((TextView) findViewById(R.id.hint));

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				overridePendingTransition(R.anim.hold,R.anim.push_left_out);
			}
		});

		findViewById(R.id.add_food).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A null or empty title means no ingredient has been chosen yet.
				if (food.getTitle() != null && !"".equals(food.getTitle())) {
					// Read again on every click rather than kept between clicks, and a null result
					// is treated as an empty list below.
					foodlist = (List<Food>) TreatRom
							.Reader("/data/data/com.caltarel.groupdishes/myfood.code");
					if (foodlist == null) {
						foodlist = new ArrayList<Food>();
					}
					int size = foodlist.size();
					if (size > 0) {
						boolean flag = false;
						// The match is an exact, case-sensitive title match. For example, with
						// saved titles egg and tomato and a chosen tomato, the loop sets flag at i
						// = 1 and stops, so the duplicate toast is shown.
						for (int i = 0; i < size; i++) {
							if (food.getTitle().equals(
									foodlist.get(i).getTitle())) {
								flag = true;
								break;
							} else {
								flag = false;
							}
						}
						if (!flag) {
							// The analytics click event is sent only on this path, not when the
							// saved list is empty.
							MobclickAgent.onEvent(AddFood.this, "AddMaterialPage", "AddMaterialClick");
							new AFAddFoodTask(AddFood.this).start();
						} else {
							Toast.makeText(AddFood.this, "请不要重复添加食材！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						new AFAddFoodTask(AddFood.this).start();
					}
				} else {
					Toast.makeText(AddFood.this, "请输入食材名称！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				name.setText("");
				clear.setVisibility(View.GONE);
				img.setImageBitmap(null);
				hint.setText("请输入食材名称！");
				hint.setVisibility(View.VISIBLE);
				// Clearing list alone does not update the rows, so the adapter is notified. The
				// adapter may still be null if no suggestions were ever shown.
				list.clear();
				if (mAdapter != null) mAdapter.notifyDataSetChanged();
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (getCurrentFocus() != null) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// The chosen suggestion becomes food, which is the value the add button checks.
				food = list.get(position);
				// Setting the text also triggers the name watcher registered below.
				name.setText(food.getTitle());
				imgLayout.setVisibility(View.VISIBLE);
				associationLayout.setVisibility(View.GONE);
				String uri = food.getIcon();
				imageLoader.displayImage(uri, img, options,
						new AFAnimateFirstDisplayListener(AddFood.this), pb,
						false);
			}
		});

		// A tap on the field switches back from the picture view to the suggestion view.
		name.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hint.setText("请输入食材名称！");
				hint.setVisibility(View.VISIBLE);
				associationLayout.setVisibility(View.VISIBLE);
				imgLayout.setVisibility(View.GONE);
			}
		});

		name.addTextChangedListener(new AddFoodNameWatcher(this));
		MobclickAgent.onEvent(AddFood.this, "AddMaterialPage");
	}

	@Override
	public void finish() {
		// Result 1 is set on every finish, including the back button, so the caller cannot tell
		// from it whether an ingredient was added.
		setResult(1);
		super.finish();
	}

	@Override
	public boolean isCleanStack() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
