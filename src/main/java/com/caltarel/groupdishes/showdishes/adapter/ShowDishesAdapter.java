/*
 * List adapter that builds one row view per dish, filling user name, source, comment count and
 * description and loading the dish photo and user avatar through the shared ImageLoader. Built
 * rows are kept in viewMap by position behind soft references, so getView reuses a row until the
 * garbage collector clears it and ignores convertView. The row count comes from the activity's
 * list, while row contents are read from the list passed to the constructor.
 */
package com.caltarel.groupdishes.showdishes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.caltarel.groupdishes.showdishes.listener.SDAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 和食物列表有关的表格适配器
 *
 */
public class ShowDishesAdapter extends BaseAdapter {
	private static final String TAG = "adapter";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ShowDishes mDishes = null;
	private DisplayImageOptions options;
	/**
	 * Position-to-row cache; soft references let the system reclaim rows under memory pressure,
	 * after which those rows are inflated again.
	 */
	private Map<Integer, SoftReference<View>> viewMap = new HashMap<Integer, SoftReference<View>>();
	
	/**要显示的数据链表*/
	private ArrayList<Dishes> list = null;

	public ShowDishesAdapter(ArrayList<Dishes> list,ShowDishes mDishes) {
		// A null argument is replaced by an empty list, so this field is never null.
		this.list = list!=null?list:new ArrayList<Dishes>();
		this.mDishes = mDishes;
		// Sets a static field of StorageUtils, shared by every user of that class.
		StorageUtils.childImgName = "imgs";
	}

	@Override
	public int getCount() {
		return mDishes.list.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 已创建的视图通过viewMap中的软引用缓存，
	 * pbUserHead为头像的进度条，pb为图片的进度条
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A cached row is returned as it is, without rebinding its text or images.
		if(viewMap.get(position) != null){
			view = viewMap.get(position).get();
		}
		// Rows are only inflated for positions within the activity's list.
		if(position < mDishes.list.size() && view == null){
			view = LayoutInflater.from(mDishes).inflate(
				R.layout.dishes_item, null);
			TextView desc = (TextView) view
				.findViewById(R.id.desc);
			TextView count = (TextView) view
				.findViewById(R.id.count);
			TextView from = (TextView) view
				.findViewById(R.id.from);
			TextView name = (TextView) view.findViewById(R.id.name);
			ProgressBar pbUserHead = (ProgressBar)view.findViewById(R.id.pb);
			ProgressBar pb = (ProgressBar)view.findViewById(R.id.pic_pb);
			ImageView head = (ImageView)view.findViewById(R.id.head);
			name.setText(list.get(position).getUserName());// 用户昵称
			from.setText(list.get(position).getCreateSource());// 菜单来源
			// Example: a plnum of 3 gives the label "评论：3条".
			count.setText("评论：" + list.get(position).getPlnum()+"条");// 评论数
			desc.setText(list.get(position).getDescr());// 简介
			final ImageView photo = (ImageView)view.findViewById(R.id.pic);
			mDishes.px2dip(mDishes, 150);
			mDishes.px2dip(mDishes, 55);
			mDishes.px2dip(mDishes, 5);
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.content_nopic)
			.showImageOnFail(R.drawable.content_nopic)
			.showImageForEmptyUri(R.drawable.content_nopic)
			.cacheInMemory()
			.cacheOnDisc()
			.build();
			String imageUrl = list.get(position).getPhoto();
			imageLoader.displayImage(imageUrl, photo, options,
					new SDAnimateFirstDisplayListener(mDishes,1),pb,true);
			imageUrl = list.get(position).getUserPhoto();
			// The avatar is loaded without the options built above, unlike the dish photo.
			imageLoader.displayImage(imageUrl, head, new SDAnimateFirstDisplayListener(mDishes,2),pbUserHead,true);
			viewMap.put(position, new SoftReference<View>(view));
		}
		return view;
	}
}
