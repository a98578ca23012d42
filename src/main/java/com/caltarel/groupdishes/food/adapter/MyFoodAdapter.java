/*
 * Grid adapter for the MyFood fragment. It has one cell per food plus a trailing add cell. Instead
 * of convertView, it caches each position's row in a map of soft references and inflates a new row
 * when the entry is missing or has been collected. Cell size comes from mFood.getwidth(), and
 * icons load with rounded corners. When an item is in delete mode, its cell shows an overlay whose
 * button starts MyFoodDeleteTask with that position.
 */
package com.caltarel.groupdishes.food.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.food.MyFood;
import com.caltarel.groupdishes.food.entity.Food;
import com.caltarel.groupdishes.food.listener.MFAnimateFirstDisplayListener;
import com.caltarel.groupdishes.food.task.MyFoodDeleteTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为myFood主食页面提供支持的adapter
 */

public class MyFoodAdapter extends BaseAdapter {

	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private List<Food> list;

	private MyFood mFood;

	/**
	 * Rows are keyed by position and held softly, so the garbage collector may reclaim them; a
	 * cleared reference makes getView rebuild the row.
	 */
	private Map<Integer, SoftReference<View>> viewMap = new HashMap<Integer, SoftReference<View>>();

	private int space;

	private int rounde;

	public MyFoodAdapter(MyFood mFood, List<Food> list) {
		this.mFood = mFood;
		this.list = list;
		
		// space and rounde come from px2dip of 10 and 8 and are used for the cell width and the
		// corner radius.
		space = mFood.px2dip(mFood.getActivity(), 10);
		rounde = mFood.px2dip(mFood.getActivity(), 8);

		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(rounde)).cacheInMemory()
				.cacheOnDisc().build();
		StorageUtils.childImgName = "imgs";
	}

	// 添加一个元素
	@Override
	public int getCount() {
		// The extra count is the add cell at position list.size(); e.g. 5 foods give 6 cells, with
		// the add cell at position 5.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;

		// On reuse the image, name, choose marker and delete overlay are set again from the item
		// now at this position, as notifyDataSetChanged needs.
		if (viewMap!=null&&viewMap.get(position)!=null) {
			// get() returns null once the row has been reclaimed, which leads to the rebuild
			// branch below.
			rowView = viewMap.get(position).get();

		}else{
			rowView = null;
		}

		if (rowView == null) {
			rowView = LayoutInflater.from(mFood.getActivity()).inflate(
					R.layout.my_food_item, null);
			RelativeLayout imgLayout = (RelativeLayout) rowView
					.findViewById(R.id.img_layout);
			ImageView img = (ImageView) rowView.findViewById(R.id.img);
			TextView name = (TextView) rowView.findViewById(R.id.name);
			ProgressBar pb = (ProgressBar) rowView.findViewById(R.id.pb);
			ImageView choose = (ImageView) rowView.findViewById(R.id.choose);
			LinearLayout deleteBg = (LinearLayout) rowView.findViewById(R.id.deletebg);
			Button delete = (Button) rowView.findViewById(R.id.delete);

			// Three cells and four gaps fit across the width; e.g. 1080 wide with space 30 gives
			// cells 320 wide.
			int width = (mFood.getwidth() - 4 * space) / 3;

			imgLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			
			// Positions below the list size are food cells; the only other position is the add
			// cell.
			if (list.size() > position) {
				String uri = list.get(position).getIcon();

				img.setLayoutParams(new RelativeLayout.LayoutParams(
						width, width));
				img.setScaleType(ImageView.ScaleType.FIT_XY);

				imageLoader.displayImage(uri, img, options,
						new MFAnimateFirstDisplayListener(mFood),
						pb, true);

				name.setText(list.get(position).getTitle());

				if (list.get(position).isChoose()) {
					choose.setVisibility(View.VISIBLE);
				} else {
					choose.setVisibility(View.GONE);
				}
				
				if (list.size() > position) {
					if (list.get(position).isShowDelete()) {
						//进行赋值
						deleteBg.setVisibility(View.VISIBLE);
						// The position is stored as text and parsed back on click, so the delete
						// task gets the index the cell had when it was bound.
						delete.setTag(position + "");//当点击删除的时候传过去这个数字
						delete.setOnClickListener(new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								int pos = Integer.parseInt(v.getTag() + "");
								new MyFoodDeleteTask(mFood, pos).start();
							}
						});
					} else {
						deleteBg.setVisibility(View.GONE);
					}
				}
			} else {
				img.setLayoutParams(new RelativeLayout.LayoutParams(
						width, width));
				img.setImageResource(R.drawable.main_food_add);
				name.setText("添加食材");
				choose.setVisibility(View.GONE);
				
				// 添加按钮不显示删除
				deleteBg.setVisibility(View.GONE);
			}

			// Cached only after the row is fully built, so later calls for this position go to the
			// reuse branch.
			viewMap.put(position, new SoftReference<View>(rowView));
		} else {// 复用

			// Cached rows keep no holder, so their child views are looked up by id again. Layout
			// params set at inflation are kept as they are.
			ImageView img = (ImageView) rowView.findViewById(R.id.img);
			TextView name = (TextView) rowView.findViewById(R.id.name);
			ProgressBar pb = (ProgressBar) rowView.findViewById(R.id.pb);
			ImageView choose = (ImageView) rowView.findViewById(R.id.choose);
			Button delete = (Button) rowView.findViewById(R.id.delete);
			LinearLayout deleteBg = (LinearLayout) rowView.findViewById(R.id.deletebg);

			if (list.size() > position) {
				imageLoader.displayImage(list.get(position).getIcon(), img, options,
						new MFAnimateFirstDisplayListener(mFood),
						pb, true);
				name.setText(list.get(position).getTitle());
				choose.setVisibility(list.get(position).isChoose() ? View.VISIBLE : View.GONE);
				if (list.get(position).isShowDelete()) {

					deleteBg.setVisibility(View.VISIBLE);
					delete.setTag(position + "");//当点击删除的时候传过去这个数字
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// This path also logs a DeleteMaterial event before starting the
							// delete task.
							MobclickAgent.onEvent(mFood.getActivity(), "HomePage", "DeleteMaterial");
							int pos = Integer.parseInt(v.getTag() + "");
							new MyFoodDeleteTask(mFood, pos).start();
						}
					});
				} else {
					deleteBg.setVisibility(View.GONE);
				}

			} else {
				// A cached row may now be at the add position after a deletion, so it is reset to
				// the add cell's image and text.
				img.setImageResource(R.drawable.main_food_add);
				name.setText("添加食材");
				choose.setVisibility(View.GONE);
				deleteBg.setVisibility(View.GONE);
			}

		}

		return rowView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		ImageView choose;

		LinearLayout deleteBg;
		Button delete;
	
		ProgressBar pb;
	}

}
