/*
 * Loads one page of ingredient favourites (t=2) from the server into the Collect screen's
 * ingredient tab. getURL asks for page fooderPage. start turns each item element of the XML reply
 * into a Fav in faves. end then replaces or extends Collect.fooderFav, and updates the edit
 * button, the footer, the empty view and the adapter. State is shared through Collect's public
 * fields: fooderIsFirstLoad picks the full-list spinner or the footer spinner, and whether the
 * adapter is created or only refreshed.
 */
package com.caltarel.groupdishes.collect.task;

import android.util.Log;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.adapter.CollectFooderAdapter;
import com.caltarel.groupdishes.collect.entity.Fav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 食材的收藏
 * */
public class FooderCollectTask extends Task {
	private Collect mCollect;
	
	/**
	 * Items from the latest reply only; start clears it before parsing, so a reused task carries
	 * nothing over.
	 */
	private List<Fav> faves = new ArrayList<Fav>();
	
	public FooderCollectTask(Collect mCollect) {
		super(mCollect);
		this.mCollect = mCollect;
	}
	
	@Override
	public void progressbarShow() {
		if(mCollect.fooderIsFirstLoad){
			mCollect.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
        }else{
        	mCollect.fooderFootView.findViewById(R.id.more_pb).setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
		mCollect.findViewById(R.id.list_pb).setVisibility(View.GONE);
		mCollect.fooderFootView.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}

	@Override
	public void end(String params) {
		// Without load-more, the list is rebuilt from this page alone.
		if(!mCollect.fooderLoadMore){
			mCollect.fooderFav.clear();
        }
        // The edit button shows whenever the combined list is non-empty, e.g. 15 held plus 0 new
        // still shows it.
        if (faves != null && mCollect.fooderFav.size() + faves.size() > 0) {
        	mCollect.fooderFav.addAll(faves);
        	mCollect.edit.setVisibility(View.VISIBLE);
        }else{
        	mCollect.edit.setVisibility(View.GONE);
        }
        if (mCollect.fooderFav  != null && mCollect.fooderFav.size() > 0) {
        	Log.i("Task", "检查是不是执行");
        	// A page of fewer than 10 items is taken as the last one and the footer is removed.
        	// With 10 or more the footer is added, but only when no footer is present yet.
        	if (faves.size() < 10) {
        		if (mCollect.fooderList.getFooterViewsCount() > 0) {
        			mCollect.fooderList.removeFooterView(mCollect.fooderFootView);
        		}
        	}else{
        		if (mCollect.fooderList.getFooterViewsCount() <= 0) {
        			mCollect.fooderList.addFooterView(mCollect.fooderFootView);
        		}
        	}
        }else{
        	if (mCollect.fooderList.getFooterViewsCount() > 0) {
        		mCollect.fooderList.removeFooterView(mCollect.fooderFootView);
        	}
        }
        
        if(mCollect.fooderFav  != null && mCollect.fooderFav.size() > 0){
            mCollect.findViewById(R.id.null_list).setVisibility(View.GONE);
        }else{
          // An empty list shows the empty view only when the network is available; offline it
          // stays hidden.
          if(mCollect.isNetWork(mCollect)){
              mCollect.findViewById(R.id.null_list).setVisibility(View.VISIBLE);
          }else{
             mCollect.findViewById(R.id.null_list).setVisibility(View.GONE);
          }
        }
        
        if(mCollect.fooderIsFirstLoad){
        	// The adapter wraps fooderFav itself, so later changes to that list only need
        	// notifyDataSetChanged.
        	mCollect.mFooderAdapter = new CollectFooderAdapter(mCollect.fooderFav, mCollect);
        	mCollect.fooderList.setAdapter(mCollect.mFooderAdapter);
        	mCollect.fooderIsFirstLoad = false;
        }else{
        	mCollect.mFooderAdapter.notifyDataSetChanged();
        	// The load-more flag is cleared only on later loads; the first load never sets it
        	// back.
        	mCollect.fooderLoadMore = false;
        }
	}

	@Override
	public void start(Element root) {
		faves.clear();
		@SuppressWarnings("unchecked")
		Iterator<Object> i_item = root.elementIterator("item");
		while (i_item.hasNext()) {
			Element e_item = (Element) i_item.next();
			Fav fav = new Fav();
			fav.setFlag(e_item.element("t") != null ? e_item.elementText("t"): "");
			fav.setcId(e_item.element("id") != null ? e_item.elementText("id"): "");
			fav.setTitle(e_item.element("title") != null ? e_item.elementText("title"): "");
			fav.setTitlePic(e_item.element("titlepic") != null ? e_item.elementText("titlepic"): "");
			fav.setSmallText(e_item.element("smalltext") != null ? e_item.elementText("smalltext"): "");
			// The tag is compared as a string: the tag "编辑" hides the delete control on new items,
			// and any other tag, null included, shows it.
			if("编辑".equals(mCollect.edit.getTag()+"")){
				fav.setShowDel(false);
			}else{
				fav.setShowDel(true);
			}
			faves.add(fav);
		}
	}

	@Override
	public String getURL() {
		String url = "http://api.meishi.cc/com_recipe/fav_list.php";
		url = MyUtils.setUrlParam(url, "page", mCollect.fooderPage+"");
		url = MyUtils.setUrlParam(url, "t", "2");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}
}
