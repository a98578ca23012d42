/*
 * Builds the dish rows of the favourites screen from a `Fav` list given at construction. `getView`
 * reuses a cached holder and shows or hides the delete button per item. It decodes the item's
 * short text, decides which info lines and which content view appear from the fields that are
 * filled, and loads the picture through the owning `Collect`'s loader and options. It tags the
 * delete view with the row position for `DelItemListener`.
 */
package com.caltarel.groupdishes.collect.adapter;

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
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.collect.listener.CAnimateFirstDisplayListener;
import com.caltarel.groupdishes.collect.listener.DelItemListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class CollectFooderAdapter extends BaseAdapter {
	private static final String TAG = "adapter";
	// 数据源
	private List<Fav> list = null;

	/**
	 * The owning activity, which supplies the inflater context, `imageLoader`, `options` and the
	 * `fooderFav` list used in logging.
	 */
	private Collect mCollect;

	public CollectFooderAdapter(List<Fav> list, Collect mCollect) {
		this.list = list;
		this.mCollect = mCollect;
		// 设置保存图片的子文件夹名称
		StorageUtils.childImgName = "imgs";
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A fresh row is inflated once and its holder is kept in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mCollect).inflate(
					R.layout.food_list_item, null);

			vh.title = (TextView) convertView.findViewById(R.id.item_title);
			vh.gongyi = (TextView) convertView.findViewById(R.id.item_gy);
			vh.kouwei = (TextView) convertView.findViewById(R.id.item_kw);
			vh.diff = (TextView) convertView.findViewById(R.id.item_diff);
			vh.time = (TextView) convertView.findViewById(R.id.item_time);
			vh.itemContentSingleline = (TextView) convertView
					.findViewById(R.id.item_content_singline);
			vh.itemContentMaxline = (TextView) convertView
					.findViewById(R.id.item_content_maxline);
			vh.del = (TextView) convertView.findViewById(R.id.del);
			vh.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			vh.pic = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		// The delete button follows the item's `isShowDel` flag on every bind, so a recycled row
		// never keeps a stale state.
		if(list.get(position).isShowDel()){
			vh.del.setVisibility(View.VISIBLE);
		}else{
			vh.del.setVisibility(View.GONE);
		}
		
		convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		String diff = list.get(position).getMakeDiff();
		String maketime = list.get(position).getMakeTime();
		String content = list.get(position).getSmallText();
		vh.title.setText(list.get(position).getTitle());
		String gongyi = list.get(position).getGongyi();
		String kouwei = list.get(position).getKouwei();
		// The top info line shows only when both `gongyi` and `kouwei` are non-empty. For example,
		// `gongyi` "x" with `kouwei` "" hides it.
		if(gongyi!=null&&!"".equals(gongyi)&&kouwei!=null&&!"".equals(kouwei)){
			vh.gongyi.setText(gongyi);
			vh.kouwei.setText(kouwei);
			convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
		}
		
		if(content!=null){
			// Non-null text is decoded with the item's `cId`, which must parse as an int or
			// `Integer.parseInt` throws; null text becomes "".
			content = MyUtils.decodeMeishiString(Integer.parseInt(list.get(position).getcId()), content);
		}else{
			content="";
		}
		vh.del.setTag(list.get(position).getId());
		// Reads `mCollect.fooderFav` at this position, so that list must be at least as long as
		// this adapter's list.
		Log.i(TAG, "id="+list.get(position).getId()+"bclassname="+mCollect.fooderFav.get(position).getBclassname()+"diff="+diff+"makeTime="+maketime);
		// The bottom line shows when either difficulty or time is non-empty; "" with "20" still
		// shows it.
		if ((diff != null && !"".equals(diff))
				|| (maketime != null && !"".equals(maketime))) {
			vh.diff.setText(diff);
			vh.time.setText(maketime);
			convertView.findViewById(R.id.bot_line).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.bot_line).setVisibility(View.GONE);
		}

		
		 
		// With one info line, the content goes to the single-line view. For example, top visible
		// and bottom gone gives single-line content.
		if (View.GONE==convertView.findViewById(R.id.bot_line).getVisibility()&& convertView.findViewById(R.id.top_line).getVisibility()==View.VISIBLE) {
			vh.itemContentSingleline.setVisibility(View.VISIBLE);
			vh.itemContentMaxline.setVisibility(View.GONE);
			vh.itemContentSingleline.setText(content);
		} else if (convertView.findViewById(R.id.bot_line).getVisibility()==View.VISIBLE
				&& View.GONE==convertView.findViewById(R.id.top_line).getVisibility()) {
			vh.itemContentSingleline.setVisibility(View.VISIBLE);
			vh.itemContentSingleline.setText(content);
			vh.itemContentMaxline.setVisibility(View.GONE);
		}
		// With both info lines visible, neither content view is shown.
		if (convertView.findViewById(R.id.bot_line).getVisibility()==View.VISIBLE
				&& convertView.findViewById(R.id.top_line).getVisibility()==View.VISIBLE) {
			vh.itemContentSingleline.setVisibility(View.GONE);
			vh.itemContentMaxline.setVisibility(View.GONE);
		}

		// With neither info line, the content goes to the multi-line view instead.
		if (View.GONE==convertView.findViewById(R.id.bot_line)
				.getVisibility()
				&& View.GONE==convertView.findViewById(
						R.id.top_line).getVisibility()) {
			convertView.findViewById(R.id.bot_line)
			.setVisibility(View.GONE);
			convertView.findViewById(R.id.top_line)
			.setVisibility(View.GONE);
			vh.itemContentSingleline
					.setVisibility(View.GONE);
			vh.itemContentMaxline.setText(content);
			vh.itemContentMaxline
					.setVisibility(View.VISIBLE);
			Log.i(TAG, "执行了");
		}

		String BaseUrl = list.get(position).getTitlePic();
		Log.i(TAG, "BaseUrl="+BaseUrl);
		// A null or empty URL starts no image load, cancels the recycled row's pending one and clears its picture.
		if (BaseUrl != null && !"".equals(BaseUrl)) {
			// A new `CAnimateFirstDisplayListener` is made for each bind, and the row's progress
			// bar is passed along with the image view.
			mCollect.imageLoader.displayImage(BaseUrl, vh.pic,
					mCollect.options,
					new CAnimateFirstDisplayListener(mCollect), vh.pb,
					true);
		}else{
			mCollect.imageLoader.cancelDisplayTask(vh.pic);
			vh.pic.setImageBitmap(null);
		}
		// The delete tag ends as the position string, replacing the id set earlier in this method.
		vh.del.setTag(position+"");
		// A new `DelItemListener` holding the activity is attached on each bind.
		vh.del.setOnClickListener(new DelItemListener(mCollect));
		return convertView;
	}

	/**
	 * Caches the row's child views so that `findViewById` runs only when a row is first inflated.
	 */
	class ViewHolder {

		TextView del;
		/**
		 * 标题
		 */
		TextView title;
		/**
		 * 工艺
		 */
		TextView gongyi;
		/**
		 * 口味
		 */
		TextView kouwei;
		/**
		 * 内容
		 */
		TextView itemContentSingleline;
		TextView itemContentMaxline;
		/**
		 * 难度
		 */
		TextView diff;
		/**
		 * 时间
		 */
		TextView time;
		/**
		 * 箭头
		 */
		ImageView arrow;
		/**
		 * 图片
		 */
		ImageView pic;
		/**
		 *进度条 
		 */
		ProgressBar pb;

	}
}
