/*
 * Adapter that lists Group entries for the FoodGroup activity. Each row shows a title, a recipe
 * count with the number in red, an optional virtue line, and a strip of square thumbnails that is
 * rebuilt on every bind. Thumbnail size and spacing are computed once in the constructor from
 * FoodGroup's width, fitting three tiles and four gaps. Each image is loaded through the shared
 * ImageLoader, with caching in memory and on disc and a progress bar layered over the tile.
 */
package com.caltarel.groupdishes.food.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.food.FoodGroup;
import com.caltarel.groupdishes.food.listener.FGAnimateFirstDisplayListener;
import com.caltarel.groupdishes.group.entity.Group;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

/**
 * 为群组页面提供数据的adapter
 */
public class FoodGroupAdapter extends BaseAdapter {

	private List<Group> list;

	private FoodGroup mGroup;

	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public FoodGroupAdapter(FoodGroup mGroup, List<Group> list) {
		this.mGroup = mGroup;
		this.list = list;

		// space is dip2px of 10. Example: getwidth() 1080 and space 30 give widthImg (1080 - 120)
		// / 3 = 320.
		space = mGroup.dip2px(mGroup, 10);
		widthImg = (mGroup.getwidth()- 4 * space) / 3;

		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
		// childImgName is a static field; each adapter here sets it to "imgs" before loading.
		StorageUtils.childImgName = "imgs";
	}

	/**
	 * Gap in pixels; half of it is used for tile margins and as the progress bar height.
	 */
	private int space;

	private int widthImg = 0;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag gives the child views.
		if (convertView == null) {
			convertView = LayoutInflater.from(mGroup).inflate(
					R.layout.group_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.imgs = (LinearLayout) convertView.findViewById(R.id.imgs);
			holder.virtue = (TextView) convertView.findViewById(R.id.virtue);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getTitle());// 赋值
		// Built as HTML so that only the total is red; a total of 12 renders as 共12篇菜谱 with 12
		// highlighted.
		holder.count.setText(Html.fromHtml("共" + "<font color=" + "red" + ">"
				+ list.get(position).getTotal() + "</font>" + "篇菜谱"));// 赋值

		List<Group.Newses> newses = list.get(position).getList();

		final int size = newses.size();
		String uri;

		// A recycled row still holds the previous group's tiles; without clearing them, the strips
		// would grow on every scroll.
		holder.imgs.removeAllViews();
		// One tile is added per news entry with no cap, so the strip's length follows the entry
		// count.
		for (int i = 0; i < size; i++) {
			
			RelativeLayout imgLayout = new RelativeLayout(mGroup);
			imgLayout.setLayoutParams(new LinearLayout.LayoutParams(widthImg,widthImg));
			
			ImageView img = new ImageView(mGroup);
			img.setLayoutParams(new RelativeLayout.LayoutParams(
					widthImg, widthImg));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(R.drawable.nopic);
			
			ProgressBar pb = new ProgressBar(mGroup, null,android.R.attr.progressBarStyleHorizontal);
			pb.setProgressDrawable(mGroup.getResources().getDrawable(R.drawable.progressbar_rectangle));
            
			uri = newses.get(i).getTitlePic();

            RelativeLayout.LayoutParams picLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// Every tile except the first gets a left margin of space/2.
			if (i != 0) {
				picLP.setMargins(space / 2, 0, 0, 0);// 设置左边间距
			}
			
			imgLayout.addView(img,picLP);
			
			    
            // The bar is space/2 tall, centred vertically and inset space/2 on both sides, so it
            // lies across the middle of the image.
            RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, space/2);
            pbLP.setMargins(space / 2, 0, space / 2, 0);// 设置左右边间距
            pbLP.addRule(RelativeLayout.CENTER_VERTICAL);
            imgLayout.addView(pb, pbLP);
            imageLoader.displayImage(uri, img, options,
                    new FGAnimateFirstDisplayListener(mGroup),
                    pb, true);
			
			holder.imgs.addView(imgLayout);
		}

		String virtue = list.get(position).getGongxiao();
		// Visibility is set in both branches because a recycled row may carry the other state; a
		// non-empty virtue gets a leading space.
		if (virtue == null || "".equals(virtue)) {
			holder.virtue.setVisibility(View.GONE);
		} else {
			holder.virtue.setVisibility(View.VISIBLE);
			holder.virtue.setText(" " + virtue);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;

		TextView count;

		LinearLayout imgs;

		TextView virtue;
	}

}
