/*
 * Adapter for the FoodList activity's recipe list, reusing rows through a ViewHolder. Each row
 * shows a title and two optional info lines: craft with taste, and difficulty with time. The
 * summary is decoded with the recipe id, and the info lines that stay visible decide where it
 * goes: a single-line view, a multi-line view, or nowhere. Images are loaded with FoodList's
 * public options and one shared first-display listener.
 */
package com.caltarel.groupdishes.food.adapter;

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
import com.caltarel.groupdishes.food.FoodList;
import com.caltarel.groupdishes.food.entity.NewsTitle;
import com.caltarel.groupdishes.food.listener.FLAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

/**
 * 列表为foodList提供数据的适配器
 */
public class FoodListAdapter extends BaseAdapter {
	private static final String TAG = "adapter";
	private List<NewsTitle> list = null;

	private ImageLoadingListener animateFirstListener;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private FoodList mList;

	public FoodListAdapter(List<NewsTitle> list, FoodList mList) {
		this.list = list;
		this.mList = mList;
		// A single listener is shared by all rows and tied to the FoodList activity.
		animateFirstListener = new FLAnimateFirstDisplayListener(mList);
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
		// The item id is the position itself, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 为了提升显示效率，减少资源消耗，对布局进行重用。
		ViewHolder holder = null;
		// Child views are found once per inflated row and kept in the holder stored as the view's
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// 将布局实例化，并且将实例化后的布局对象赋值到convertView中
			// 其中的食谱列表子项的布局为source下layout文件中的food_list_item
			convertView = LayoutInflater.from(mList).inflate(
					R.layout.food_list_item, null);
			// 标题
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_title);
			// 口味
			holder.tvKw = (TextView) convertView.findViewById(R.id.item_kw);
			// 工艺
			holder.tvGy = (TextView) convertView.findViewById(R.id.item_gy);
			// 难度
			holder.tvDiff = (TextView) convertView.findViewById(R.id.item_diff);
			// 时间
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_time);
			// 单行内容
			holder.itemContentSingleline = (TextView) convertView
					.findViewById(R.id.item_content_singline);
			// 多行内容
			holder.itemContentMaxline = (TextView) convertView
					.findViewById(R.id.item_content_maxline);

			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb); // 进度条

			holder.pic = (ImageView) convertView.findViewById(R.id.pic); // 图片

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(list.get(position).getTitle());// 赋值标题
		// 工艺和口味，只要有一个为空，就去掉这行的显示。否则就显示两个
		String gy;
		String kw;
		// The assignments run inside the short-circuit test, so kouwei is not read when gongyi is
		// null or blank; if either value is blank after trim, the top line is hidden.
		if (null == (gy = list.get(position).getGongyi())
				|| "".equals(gy.trim())
				|| null == (kw = list.get(position).getKouwei())
				|| "".equals(kw.trim())) {
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
		} else {
			// 工艺
			holder.tvGy.setText(gy);
			// 口味
			holder.tvKw.setText(kw);
			// 其他两个控件有可能被隐藏掉
			convertView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		}

		// 如果时间和难易程度两个为空，则去掉整行
		// 难易
		String diff = list.get(position).getMakeDiff();
		// 时间
		String makeTime = list.get(position).getMakeTime();
		// 原文
		String content = list.get(position).getSmallText();
		// Stays empty when there is no summary, so the visibility branches below can still set
		// text on the summary views.
		String contentText = "";
		if (content != null) {
			// The summary is decoded with the recipe id (commid); a null summary leaves an empty string.
			contentText = MyUtils.decodeMeishiString(Integer.parseInt(list.get(position).getCommid()), content);
		}

		Log.i(TAG, "makeTime=" + (diff != null && !"".equals(diff))
				+ "diff=" + (makeTime != null && !"".equals(makeTime)));

		// Unlike the top line, this line is hidden only when both values are null or exactly ""
		// (no trim), so a row with only a time still shows it.
		if ((null == diff || "".equals(diff))
				&& (null == makeTime || "".equals(makeTime))) {
			convertView.findViewById(R.id.bot_line).setVisibility(View.GONE);
		} else {
			// 难易
			holder.tvDiff.setText(diff);
			// 时间
			holder.tvTime.setText(makeTime);
			// 其他两个控件有可能被隐藏掉
			convertView.findViewById(R.id.bot_line).setVisibility(View.VISIBLE);
		}

		// 根据上下两行是否显示，分别显示不同内容
		if (View.GONE == convertView.findViewById(R.id.bot_line)
				.getVisibility()
				&& convertView.findViewById(R.id.top_line).getVisibility() == View.VISIBLE) {

			// With only the top line visible, the summary goes to the single-line view. Cases: top
			// only or bottom only gives single-line; both visible gives no summary; neither
			// visible gives multi-line.
			holder.itemContentSingleline.setText(contentText); // 单行显示的内容
			holder.itemContentSingleline.setVisibility(View.VISIBLE);
			holder.itemContentMaxline.setVisibility(View.GONE);

		} else if (convertView.findViewById(R.id.bot_line).getVisibility() == View.VISIBLE
				&& View.GONE == convertView.findViewById(R.id.top_line)
						.getVisibility()) {

			// With only the bottom line visible, the single-line view is used as well.
			holder.itemContentSingleline.setVisibility(View.VISIBLE);
			holder.itemContentSingleline.setText(contentText); // 单行显示的内容
			holder.itemContentMaxline.setVisibility(View.GONE);
		}
		// 都显示
		if (convertView.findViewById(R.id.bot_line).getVisibility() == View.VISIBLE
				&& convertView.findViewById(R.id.top_line).getVisibility() == View.VISIBLE) {
			// With both info lines shown, the row has no room left, so both summary views are
			// hidden.
			holder.itemContentSingleline.setVisibility(View.GONE);
			holder.itemContentMaxline.setVisibility(View.GONE);
		}
		// 都隐藏
		if (View.GONE == convertView.findViewById(R.id.bot_line)
				.getVisibility()
				&& View.GONE == convertView.findViewById(R.id.top_line)
						.getVisibility()) {
			convertView.findViewById(R.id.bot_line).setVisibility(View.GONE);
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
			holder.itemContentSingleline.setVisibility(View.GONE);
			// With neither info line present, the summary alone fills the row in the multi-line
			// view.
			holder.itemContentMaxline.setText(contentText); // 多行显示的内容
			holder.itemContentMaxline.setVisibility(View.VISIBLE);
			Log.i(TAG, "执行了");
		}
		// 图片地址
		String imageUrl = list.get(position).getTitlePic();
		// The image view's tag holds the row position as text, e.g. "4".
		holder.pic.setTag(position + "");
		// Display options come from the FoodList activity's public options field, not from this
		// adapter.
		imageLoader.displayImage(imageUrl, holder.pic, mList.options,
				animateFirstListener, holder.pb, true);// 开始网络加载图片

		return convertView;
	}

	// 表格显示子项中的控件
	class ViewHolder {
		TextView tvTitle; // 标题
		TextView tvKw; // 口味
		TextView tvGy; // 工艺
		TextView tvDiff; // 难易程度
		TextView tvTime; // 制作时间
		TextView itemContentMaxline; // 多行内容
		TextView itemContentSingleline; // 单行内容
		ProgressBar pb; // 进度条
		ImageView pic; // 图片
	}
}
