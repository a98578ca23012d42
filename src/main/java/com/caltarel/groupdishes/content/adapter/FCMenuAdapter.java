/*
 * Binds a list of Fooder entries to menu rows inflated from fooder_menu_item, reusing rows through
 * a ViewHolder stored as the view tag. For each row, getView fills the title and shows the top
 * line (gy and kw) and the bottom line (difficulty and make time) only when their fields have
 * values. It then chooses which content text view to show from those two visibilities. The row
 * picture loads asynchronously through the shared ImageLoader, with placeholder options built in
 * the constructor.
 */
package com.caltarel.groupdishes.content.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.content.FooderContent;
import com.caltarel.groupdishes.content.entity.Fooder;
import com.caltarel.groupdishes.content.listener.FCAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.listener.FCMenuItemListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FCMenuAdapter extends BaseAdapter {
	private static final String TAG = "adapter";
	private Map<Integer, SoftReference<View>> viewMap = new HashMap<Integer, SoftReference<View>>();
	protected ImageLoader imageLoader = ImageLoader.getInstance(); // 加载图片
	private List<Fooder> list = null;
	private FooderContent mContent;
	private int l = 0;
	private DisplayImageOptions options;


	public FCMenuAdapter(FooderContent mContent, List<Fooder> list) {
		this.mContent = mContent;
		this.list = list;
		l = mContent.px2dip(mContent, 5);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.nopic)
		.showImageForEmptyUri(R.drawable.nopic)
		.showImageOnFail(R.drawable.nopic)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Sets a static field on StorageUtils, shared with every other adapter that assigns it.
		StorageUtils.childImgName = "imgs";
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Assumes the entry at position is non-null and that getId returns an integer string, because
	 * the id is parsed whenever smallText is present.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContent).inflate(
					R.layout.fooder_menu_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvKw = (TextView) convertView.findViewById(R.id.kw);
			holder.tvGy = (TextView) convertView.findViewById(R.id.gy);
			holder.tvDiff = (TextView) convertView.findViewById(R.id.diff);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);
			holder.itemContentSingleline = (TextView) convertView.findViewById(R.id.item_content_singline);
			holder.itemContentMaxline = (TextView) convertView.findViewById(R.id.item_content_maxline);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
			// The touch listener is attached only when a row is first inflated; recycled rows keep
			// the one they already have.
			convertView.setOnTouchListener(new FCMenuItemListener(mContent));
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvTitle.setText(list.get(position).getName());
		String gongyi = list.get(position).getGy();
		String kouwei = list.get(position).getKw();
		// Both fields must be non-blank after trimming, and if either is missing the whole top
		// line is hidden.
		if(gongyi!=null&&!"".equals(gongyi.trim())&&kouwei!=null&&!"".equals(kouwei.trim())){
			holder.tvGy.setText(gongyi);
			holder.tvKw.setText(kouwei);
			convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
		}
		
		String diff = list.get(position).getDiff();
		String makeTime = list.get(position).getMakeTime();
		String content = list.get(position).getSmallText();
		String contentText = "";
		// Without smallText the content stays "", so each branch that sets it clears text left
		// over from a recycled row.
		if(content!=null){
			contentText = MyUtils.decodeMeishiString(Integer.parseInt(list.get(position).getId()),content);
		}
		Log.i(TAG, "makeTime="+((diff!=null&&!"".equals(diff))) + "diff=" +((makeTime!=null&&!"".equals(makeTime))));
		// Unlike the top line, one non-empty value is enough here and nothing is trimmed, so the
		// other text view may be set to null or "".
		if((diff!=null&&!"".equals(diff))||(makeTime!=null&&!"".equals(makeTime))){
			holder.tvDiff.setText(diff);
			holder.tvTime.setText(makeTime);
			convertView.findViewById(R.id.bot_line).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.bot_line).setVisibility(View.GONE);
		}
		
		// The two visibilities choose one of four layouts. Top only or bottom only shows the
		// single-line content, both shows no content, and neither shows the multi-line content.
		if(View.GONE==convertView.findViewById(R.id.bot_line).getVisibility()&&
				convertView.findViewById(R.id.top_line).getVisibility()==View.VISIBLE){
			holder.itemContentSingleline.setText(contentText);
			holder.itemContentSingleline.setVisibility(View.VISIBLE);
			holder.itemContentMaxline.setVisibility(View.GONE);
		}else if(convertView.findViewById(R.id.bot_line).getVisibility()==View.VISIBLE&&
				View.GONE==convertView.findViewById(R.id.top_line).getVisibility()){
			holder.itemContentSingleline.setVisibility(View.VISIBLE);
			holder.itemContentSingleline.setText(contentText);
			holder.itemContentMaxline.setVisibility(View.GONE);
		}
		// These are separate ifs rather than else branches, but the four cases cannot overlap,
		// because each one tests a different pair of visibilities.
		if(convertView.findViewById(R.id.bot_line).getVisibility()==View.VISIBLE&&convertView.findViewById(R.id.top_line).getVisibility()==View.VISIBLE){
			holder.itemContentSingleline.setVisibility(View.GONE);
			holder.itemContentMaxline.setVisibility(View.GONE);
		}
		// Reached only when both lines are hidden, so the full content goes into the multi-line
		// view instead.
		if(View.GONE==convertView.findViewById(R.id.bot_line).getVisibility()&&View.GONE==convertView.findViewById(R.id.top_line).getVisibility()){
			convertView.findViewById(R.id.bot_line).setVisibility(View.GONE);
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
			holder.itemContentSingleline.setVisibility(View.GONE);
			holder.itemContentMaxline.setText(contentText);
			holder.itemContentMaxline.setVisibility(View.VISIBLE);
			Log.i(TAG, "执行了");
		}
		
		String url = list.get(position).getImg();
		// Tags the image with its row position as a string, for example "4" for the fifth row.
		holder.pic.setTag(position + "");
		// Each bind passes a new listener and the row's own progress bar to the loader.
		imageLoader.displayImage(url, holder.pic, options, new FCAnimateFirstDisplayListener(mContent,3), holder.pb, true);
		
		// The divider is hidden only on the last row; the else branch is needed because a recycled
		// view that was once the last row comes back with it hidden.
		if(position == list.size()-1){
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		ProgressBar pb;
		TextView 	tvTitle;
		TextView 	tvKw;
		TextView 	tvGy;
		TextView 	tvDiff;
		TextView 	tvTime;
		ImageView pic;
		TextView itemContentSingleline;
		TextView itemContentMaxline;
	}
}
