/*
 * Adapter that draws each group as a row: its title, a recipe count with the number in red, a
 * strip of square thumbnail tiles loaded through ImageLoader, and an efficacy line that appears
 * only when the group has one. It takes sizes from the owning FoodGroupAll fragment. It keeps the
 * caller's list object itself, so getCount follows whatever the owner has put in it. Rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.caltarel.groupdishes.group.adapter;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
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
import com.caltarel.groupdishes.group.FoodGroupAll;
import com.caltarel.groupdishes.group.entity.Group;
import com.caltarel.groupdishes.group.listener.FGAAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class FoodGroupAllAdapter extends BaseAdapter {
	private FoodGroupAll mGroup;
	private List<Group> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private int space;//间距dip
	private int widthImg = 0;//图片宽度
	public FoodGroupAllAdapter(FoodGroupAll group,List<Group> list) {
		this.mGroup = group;this.list = list;
		space = mGroup.dip2px(mGroup.getActivity(), 10);
		// Tiles are sized so that three of them and four gaps of space fit within the getwidth()
		// value. For example, width 720 and space 20 give (720-80)/3 = 213.
		widthImg = (mGroup.getwidth()-4*space)/3;
		// Loaded images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
										.cacheInMemory()
										.cacheOnDisc()
										.build();
		// This assigns a static field, so it applies to every user of StorageUtils, not just this
		// adapter.
		StorageUtils.childImgName = "imgs";
	}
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
		ViewHolder viewHolder = null;
		if (convertView==null) {
			convertView = LayoutInflater.from(mGroup.getActivity()).inflate(R.layout.group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.imgs = (LinearLayout) convertView.findViewById(R.id.imgs);
			viewHolder.virtue = (TextView) convertView.findViewById(R.id.virtue);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		// For a position at or past list.size(), the reused view is returned unchanged instead of
		// throwing.
		if (position<list.size()) {
			viewHolder.name.setText(list.get(position).getTitle());
			Log.i("adapter", "position"+position+"list.size"+list.size());
			// Html.fromHtml draws the total in red. For example, a total of 12 shows 共12篇菜谱 with
			// the 12 in red.
			viewHolder.count.setText(Html.fromHtml("共<font color=red>"+list.get(position).getTotal()+"</font>篇菜谱"));
			List<Group.Newses>news = list.get(position).getList();
			int newsSize = news.size();
			// A reused row still holds the previous group's tiles, so they are removed before this
			// group's tiles are added.
			viewHolder.imgs.removeAllViews();
			for (int i = 0; i < newsSize; i++) {
				RelativeLayout imgsLayout = new RelativeLayout(mGroup.getActivity());
				imgsLayout.setLayoutParams(new LinearLayout.LayoutParams(widthImg, widthImg));
				ImageView img = new ImageView(mGroup.getActivity());
				img.setLayoutParams(new RelativeLayout.LayoutParams(widthImg, widthImg));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each tile is a widthImg square. It has a light gray background behind the image
				// and a thin progress bar, space/2 high, centered vertically over it.
				img.setBackgroundColor(Color.argb(255, 221, 221, 221));
				ProgressBar pb = new ProgressBar(mGroup.getActivity(),null,android.R.attr.progressBarStyleHorizontal);
				pb.setProgressDrawable(mGroup.getResources().getDrawable(R.drawable.progressbar_rectangle));
				String uri = news.get(i).getTitlePic();
				RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Only the tiles after the first get a left margin of space/2 on their image.
				if (i!=0) { imgLayoutParams.setMargins(space/2, 0, 0, 0); }//单独设定圖片参数
				imgsLayout.addView(img,imgLayoutParams);
				RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,space/2);
				pbLayoutParams.setMargins(space/2, 0, space/2, 0);
				pbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				imgsLayout.addView(pb, pbLayoutParams);
				// Each image gets its own listener instance and its own tile's progress bar.
				imageLoader.displayImage(uri, img, options,new FGAAnimateFirstDisplayListener(mGroup),pb,true);
				viewHolder.imgs.addView(imgsLayout);
			}
			String virtueStr = list.get(position).getGongxiao();
			if (virtueStr!= null&&!"".equals(virtueStr)) { //显示功效，如果为空则隐藏
				viewHolder.virtue.setVisibility(View.VISIBLE);
				viewHolder.virtue.setText(" "+virtueStr);
			}else {
				viewHolder.virtue.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView name,count,virtue;
		LinearLayout imgs;
	}
}
