/*
 * Adapter for the search results activity that builds each group row the way FoodGroupAllAdapter
 * does: title, red recipe count, square thumbnail tiles loaded through ImageLoader, and an
 * efficacy line that appears only when there is one. The activity itself serves as the context and
 * as the source of sizes. The list object it passes in is read directly by getCount and getView,
 * and each position maps one to one onto that list because there is no header. Each tile starts
 * with a nopic drawable instead of a gray background.
 */
package com.caltarel.groupdishes.group.adapter;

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
import com.caltarel.groupdishes.group.FoodGroupSearch;
import com.caltarel.groupdishes.group.entity.Group;
import com.caltarel.groupdishes.group.listener.FGSAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class FoodGroupSearchAdapter extends BaseAdapter {
	private FoodGroupSearch mGroup;
	private List<Group> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private int space;//间距dip
	private int widthImg = 0;//图片宽度
	public FoodGroupSearchAdapter(FoodGroupSearch group,List<Group> list) {
		this.mGroup = group;this.list = list;
		space = mGroup.dip2px(mGroup, 10);
		// Three tiles and four gaps of space fit within the getwidth() value. For example, 1080
		// and 30 give (1080-120)/3 = 320.
		widthImg = (mGroup.getwidth()-4*space)/3;
		// Images are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
										.cacheInMemory()
										.cacheOnDisc()
										.build();
		// This is a static assignment, shared with FoodGroupAllAdapter and any other user of
		// StorageUtils.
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
			convertView = LayoutInflater.from(mGroup).inflate(R.layout.group_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			viewHolder.imgs = (LinearLayout) convertView.findViewById(R.id.imgs);
			viewHolder.virtue = (TextView) convertView.findViewById(R.id.virtue);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getTitle());
		viewHolder.count.setText(Html.fromHtml("共<font color=red>"+list.get(position).getTotal()+"</font>篇菜谱"));
		List<Group.Newses> news = list.get(position).getList();
		int newsSize = news.size();
		// Removes the tiles left over from the group this reused row showed before.
		viewHolder.imgs.removeAllViews();
		for (int i = 0; i < newsSize; i++) {
			RelativeLayout imgsLayout = new RelativeLayout(mGroup);
			imgsLayout.setLayoutParams(new LinearLayout.LayoutParams(widthImg, widthImg));
			ImageView img = new ImageView(mGroup);
			img.setLayoutParams(new RelativeLayout.LayoutParams(widthImg, widthImg));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each tile is given the nopic drawable before displayImage is called for it.
			img.setImageResource(R.drawable.nopic);
			ProgressBar pb = new ProgressBar(mGroup,null,android.R.attr.progressBarStyleHorizontal);
			pb.setProgressDrawable(mGroup.getResources().getDrawable(R.drawable.progressbar_rectangle));
			String uri = news.get(i).getTitlePic();
			RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Only the tiles after the first get a left margin of space/2 on their image.
			if (i!=0) { imgLayoutParams.setMargins(space/2, 0, 0, 0); }//单独设定圖片参数
			imgsLayout.addView(img,imgLayoutParams);
			// The progress bar is space/2 tall, inset space/2 on both sides, and centered
			// vertically in the tile.
			RelativeLayout.LayoutParams pbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,space/2);
			pbLayoutParams.setMargins(space/2, 0, space/2, 0);
			pbLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imgsLayout.addView(pb, pbLayoutParams);
			imageLoader.displayImage(uri, img, options,new FGSAnimateFirstDisplayListener(mGroup),pb,true);
			viewHolder.imgs.addView(imgsLayout);
		}
		String virtueStr = list.get(position).getGongxiao();
		if (virtueStr!= null&&!"".equals(virtueStr)) { //显示功效，如果为空则隐藏
			viewHolder.virtue.setVisibility(View.VISIBLE);
			// Unlike the all-groups adapter, no leading space is added before the text.
			viewHolder.virtue.setText(virtueStr);
		}else {
			viewHolder.virtue.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder{
		TextView name,count,virtue;
		LinearLayout imgs;
	}
}
