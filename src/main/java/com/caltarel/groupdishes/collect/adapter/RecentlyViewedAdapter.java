/*
 * Binds a list of Fav records to recipe rows for the RecentlyViewed screen, inflating each row
 * once and reusing it through a ViewHolder stored as the view's tag. Each getView call fills the
 * title, shows the top line only when gongyi and kouwei are both non-empty, and shows the bottom
 * line when diff or make time is non-empty. It then picks which summary text view to show from
 * those two visibilities. The row image is loaded asynchronously through the shared ImageLoader,
 * using the activity's display options and a listener given the row's progress bar.
 */
package com.caltarel.groupdishes.collect.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.RecentlyViewed;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.collect.listener.RVAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class RecentlyViewedAdapter extends BaseAdapter {
	/**
	 * Held by reference and never copied, so count, items and positions all come straight from the
	 * caller's list; it must not be null, since getCount calls size() on it.
	 */
	private List<Fav> list = null;
	private static final String TAG="adapter";
	private RecentlyViewed mViewed;
	/**
	 * Shared singleton, so loads started here use the same loader that the scroll listeners pause
	 * and resume.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row currently
	 * being bound.
	 */
	ViewHolder holder = null;
	public RecentlyViewedAdapter(List<Fav> list,RecentlyViewed mViewed){
		this.list=list;
		this.mViewed=mViewed;
		// Assigns the static StorageUtils.childImgName, which is global state seen by every other
		// user of StorageUtils, not just this adapter.
		StorageUtils.childImgName="imgs";
	}
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
	
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// Row ids are plain positions, so an id names a different entry once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row pays for inflation and the findViewById lookups; a recycled row reuses
		// the views cached in its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mViewed).inflate(R.layout.food_list_item,null);	
			holder.title=(TextView)convertView.findViewById(R.id.item_title);
			holder.gongyi=(TextView)convertView.findViewById(R.id.item_gy);
			holder.kouwei=(TextView)convertView.findViewById(R.id.item_kw);
			holder.diff=(TextView)convertView.findViewById(R.id.item_diff);
			holder.time=(TextView)convertView.findViewById(R.id.item_time);
			holder.itemContentSingleline=(TextView)convertView.findViewById(R.id.item_content_singline);
			holder.itemContentMaxline=(TextView)convertView.findViewById(R.id.item_content_maxline);
			holder.pb=(ProgressBar)convertView.findViewById(R.id.pb);
			holder.pic=(ImageView)convertView.findViewById(R.id.pic);
			holder.botLine=(LinearLayout)convertView.findViewById(R.id.bot_line);
			holder.topLine=(LinearLayout)convertView.findViewById(R.id.top_line);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		String diff=list.get(position).getMakeDiff();
		String makeTime=list.get(position).getMakeTime();
		String content=list.get(position).getSmallText();
		
		
		holder.title.setText(list.get(position).getTitle());
		
		String gongyi=list.get(position).getGongyi();
		String kouwei=list.get(position).getKouwei();
		
	
		// Both values must be non-null and non-empty; for example, gongyi set with kouwei "" hides
		// the whole top line.
		if(!(gongyi==null||"".equals(gongyi))&&!(kouwei==null||"".equals(kouwei))){
			holder.gongyi.setText(gongyi);
			holder.kouwei.setText(kouwei);
			holder.topLine.setVisibility(View.VISIBLE);
		}
		else{
			holder.topLine.setVisibility(View.GONE);
		}
		Log.i(TAG, "id="+list.get(position).getId()+"bclassname="+mViewed.list.get(position).getBclassname()+"diff="+diff
				+"makeTime="+makeTime);
			// Unlike the top line, one value is enough here; a row with a diff and a null make
			// time still shows the line, and setText(null) leaves the time view empty.
			if((!(diff==null||"".equals(diff)))||(!(makeTime==null||"".equals(makeTime)))){
				holder.diff.setText(diff);
				holder.time.setText(makeTime);
				holder.botLine.setVisibility(View.VISIBLE);
			}
			else{
				holder.botLine.setVisibility(View.GONE);
			}
		// These checks read the visibilities set just above, so they must stay
		// after them. Only the top line visible gives a single-line summary.
		if((View.GONE==holder.botLine.getVisibility())&&(holder.topLine.getVisibility()==View.VISIBLE)){
			holder.itemContentSingleline.setVisibility(View.VISIBLE);
			holder.itemContentMaxline.setVisibility(View.GONE);
			holder.itemContentSingleline.setText(content);
		}else if((convertView.findViewById(R.id.bot_line).getVisibility()==View.VISIBLE)&&(View.GONE
				==convertView.findViewById(R.id.top_line).getVisibility())){
			holder.itemContentSingleline.setText(list.get(position).getSmallText());
			holder.itemContentSingleline.setVisibility(View.VISIBLE);
			holder.itemContentSingleline.setText(content);
			holder.itemContentMaxline.setVisibility(View.GONE);
		}
		
		
		// Four outcomes in all: top only or bottom only gives the single-line summary, both gives
		// no summary, and neither gives the multi-line summary below.
		if((convertView.findViewById(R.id.bot_line).getVisibility()==View.VISIBLE)&&(convertView.findViewById(R.id.top_line).getVisibility()
				==View.VISIBLE)){
				holder.itemContentSingleline.setVisibility(View.GONE);
				holder.itemContentMaxline.setVisibility(View.GONE);		
		}
		// With neither line visible, the summary falls back to the multi-line view; setting both
		// lines GONE again leaves them unchanged.
		if((View.GONE==holder.botLine.getVisibility())&&(View.GONE==holder.topLine.getVisibility())){
			holder.botLine.setVisibility(View.GONE);
			holder.topLine.setVisibility(View.GONE);
			holder.itemContentSingleline.setVisibility(View.GONE);
			holder.itemContentMaxline.setText(content);
			holder.itemContentMaxline.setVisibility(View.VISIBLE);
			holder.itemContentMaxline.setText(list.get(position).getSmallText());
			Log.i(TAG, "执行了");
		}
		//从网络上加载图片并显示
		String imageUrl=list.get(position).getTitlePic();
		Log.i(TAG, "BaseUrl=" + imageUrl);
		
			// The image is requested only for a non-null, non-empty URL; otherwise the recycled
			// row's pending load is cancelled and its picture cleared.
			if((null!=imageUrl)&&!"".equals(imageUrl)){
		// Each request carries this row's own image view and progress bar and a new listener built
		// around the activity.
		imageLoader.displayImage(imageUrl,holder.pic,mViewed.options,new RVAnimateFirstDisplayListener(mViewed),holder.pb,true);
		}else{
			// Cancelling matters for recycled rows: otherwise a load started for the row's
			// previous item could finish later and put the old picture back.
			imageLoader.cancelDisplayTask(holder.pic);
			holder.pic.setImageBitmap(null);
		}
		return convertView;
	}
	/**
	 * Caches a row's child views so rebinding a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView gongyi;
		TextView kouwei;
		TextView diff;
		TextView time;
		TextView itemContentSingleline;
		TextView itemContentMaxline;
		LinearLayout botLine;
		LinearLayout topLine;
		ProgressBar pb;
		ImageView pic;
		ImageView arrow;
	}
}
