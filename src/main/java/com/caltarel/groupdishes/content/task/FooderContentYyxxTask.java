/*
 * Fills the FooderContentYyxx screen with nutrition data the activity already holds. execute sets
 * the title, loads the top picture through Universal Image Loader, builds a heat summary colored
 * by its category label, and then draws one three-column row per list entry. This is a plain
 * object rather than a Task, so everything runs synchronously on the thread that calls execute.
 * That has to be the UI thread, because the code creates and adds views. A null or empty list
 * shows the activity's load-failure dialog instead.
 */
package com.caltarel.groupdishes.content.task;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.FooderContentYyxx;
import com.caltarel.groupdishes.content.listener.FCYAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 显示食材营养信息
 */
public class FooderContentYyxxTask {
	private static final String TAG = "Task";
	private FooderContentYyxx mContent;
	private int bitWidth = 0;
	private int bitHeight = 0;
	private int y = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public FooderContentYyxxTask(FooderContentYyxx mContent) {
		this.mContent = mContent;

		// One placeholder drawable covers loading, an empty URI and a failed load, and images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.content_nopic).showImageForEmptyUri(R.drawable.content_nopic)
				.showImageOnFail(R.drawable.content_nopic).cacheInMemory().cacheOnDisc().build();

		// This sets a static field on StorageUtils, so it affects every later image load in the
		// process, not just this screen.
		StorageUtils.childImgName = "imgs";
	}

	public void execute() {

		if (mContent.list != null && mContent.list.size() > 0) {

			// Names longer than 11 chars are cut: a 15-character name shows only its first 11.
			mContent.title.setText(mContent.name.length() > 11 ? mContent.name.substring(0, 11) : mContent.name);

			ImageView pic = (ImageView) mContent.findViewById(R.id.pic);
			ProgressBar pb = (ProgressBar) mContent.findViewById(R.id.pb);
			String imageUrl = mContent.topPic;
			imageLoader.displayImage(imageUrl, pic, options, new FCYAnimateFirstDisplayListener(mContent), pb, false);

			LinearLayout heatLayout = (LinearLayout) mContent.findViewById(R.id.heat);
			LinearLayout heatBg = (LinearLayout) mContent.findViewById(R.id.heat_bg);
			ImageView arrow = (ImageView) mContent.findViewById(R.id.arrow);

			TextView heat = new TextView(mContent);
			heat.setTextSize(14);
			heat.setTextColor(Color.WHITE);
			// heat[0] is the calorie figure shown in 大卡, and heat[1] is the category label that
			// picks the colors below; for example, "中等热量" gives a yellow arrow and background.
			heat.setText("热量：" + mContent.heat[0] + "大卡，");
			TextView heatDesc = new TextView(mContent);
			heatDesc.setTextSize(14);
			heatDesc.setTextColor(Color.WHITE);
			if ("较低热量".equals(mContent.heat[1])) {
				arrow.setImageResource(R.drawable.arrow_top_green);
				heatBg.setBackgroundColor(Color.argb(255, 116, 156, 36));
			} else if ("高热量".equals(mContent.heat[1]) || "较高热量".equals(mContent.heat[1])) {
				arrow.setImageResource(R.drawable.arrow_top_red);
				heatBg.setBackgroundColor(Color.argb(255, 144, 0, 0));
			} else if ("中等热量".equals(mContent.heat[1])) {
				arrow.setImageResource(R.drawable.arrow_top_yellow);
				heatBg.setBackgroundColor(Color.argb(255, 237, 178, 0));
			} else {
				heatDesc.setTextColor(Color.argb(255, 153, 153, 153));
				heat.setTextColor(Color.argb(255, 153, 153, 153));
				arrow.setImageResource(R.drawable.arrow_top_gray);
				heatBg.setBackgroundColor(Color.argb(255, 245, 245, 245));
			}
			heatLayout.addView(heat, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			heatDesc.setText("属于" + mContent.heat[1] + "菜品");
			heatLayout.addView(heatDesc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			getYyxx();

			Log.i(TAG, "bit" + bitHeight);

		} else {
			mContent.showLoadFailureDialog();
		}
	}

	/**
	 * 绘制营养信息列表
	 */
	private void getYyxx() {

		LinearLayout contentLayout = (LinearLayout) mContent.findViewById(R.id.content);
		// Clearing first keeps rows from piling up if the list is drawn again.
		contentLayout.removeAllViews();

		// Each entry becomes a row with its name, content and required values, in that order.
		for (int i = 0; i < mContent.list.size(); i++) {

			LinearLayout row = new LinearLayout(mContent);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(10, 12, 10, 12);

			TextView name = new TextView(mContent);
			name.setText(mContent.list.get(i).getName());
			name.setTextSize(16);
			name.setGravity(Gravity.LEFT);
			name.setTextColor(Color.argb(255, 153, 153, 153));
			// With MATCH_PARENT widths, LinearLayout splits the overflow by weight, so the 3:4:4
			// weights give the name about 5/11 of the row and the other two columns about 3/11
			// each.
			LinearLayout.LayoutParams nameLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
			row.addView(name, nameLP);

			TextView content = new TextView(mContent);
			content.setText(mContent.list.get(i).getContent());
			content.setTextSize(16);
			content.setGravity(Gravity.CENTER);
			content.setTextColor(Color.argb(255, 153, 153, 153));
			LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
			row.addView(content, contentLP);

			TextView required = new TextView(mContent);
			required.setText(mContent.list.get(i).getRequired());
			required.setTextSize(16);
			required.setGravity(Gravity.CENTER);
			required.setTextColor(Color.argb(255, 153, 153, 153));
			LinearLayout.LayoutParams requiredLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 4.0f);
			row.addView(required, requiredLP);
			contentLayout.addView(row);

			// A 1-pixel line image follows every row, the last one included.
			ImageView line = new ImageView(mContent);
			line.setBackgroundResource(R.drawable.line);
			LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			contentLayout.addView(line, lineLP);
		}

	}

}
