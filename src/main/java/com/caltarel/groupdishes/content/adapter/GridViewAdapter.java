/*
 * Feeds a grid of at most three dish cells. Each cell is inflated from content_gal, keeps a
 * ViewHolder in its view tag, and shows the dish description and photo. The photo loads
 * asynchronously through the shared ImageLoader, with placeholder images for a missing URL or a
 * failed load.
 */
package com.caltarel.groupdishes.content.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.listener.CAnimateFirstDisplayListener;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance(); // 加载图片
	private List<Dishes> list = null;
	private Content mContent;
	private DisplayImageOptions options;


	public GridViewAdapter(Content content, List<Dishes> list) {
		mContent = content;
		this.list = list;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.nopic)
		.showImageForEmptyUri(R.drawable.nopic)
		.showImageOnFail(R.drawable.nopic)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Sets a static field on StorageUtils that every user of the loader shares.
		StorageUtils.childImgName = "imgs";
	}

	public int getCount() {
		// Caps the cell count at three: 5 dishes give 3 cells, 2 dishes give 2, and an empty list
		// gives 0.
		return list.size()<=3?list.size():3;
	}

	public Object getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContent).inflate(
					R.layout.content_gal, null);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.desc.setText(list.get(position).getDescr());
		// The photo URL must be non-null, since lastIndexOf is called on it next.
		String url = list.get(position).getPhoto();
		url.substring(url.lastIndexOf("/")+1);
		
		// The constructor already builds options, so this rebuild runs only if the field was later
		// cleared.
		if(options==null){
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.nopic)
			.showImageForEmptyUri(R.drawable.nopic)
			.showImageOnFail(R.drawable.nopic)
			.cacheInMemory()
			.cacheOnDisc()
			.build();
		}
		// The unmodified photo URL is loaded, and the cell's own progress bar is passed along with
		// each bind.
		imageLoader.displayImage(url, holder.img, options, new CAnimateFirstDisplayListener(mContent, 3), holder.pb, true);

		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView desc;
		ProgressBar pb;
	}
}
