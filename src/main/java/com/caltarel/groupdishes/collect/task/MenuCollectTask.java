/*
 * Loads one page of menu favourites (t=1) from the server into the Collect screen's menu tab.
 * getURL asks for page menuPage. start parses each item element of the XML reply, including recipe
 * details, into a Fav in faves. end merges that page into Collect.menuFav and sets the edit
 * button, the "more" footer, the empty view and the adapter to match. Collect's public fields
 * menuIsFirstLoad and menuLoadMore decide which spinner shows, whether the list is cleared, and
 * whether the adapter is created or only refreshed.
 */
package com.caltarel.groupdishes.collect.task;

import android.util.Log;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.collect.Collect;
import com.caltarel.groupdishes.collect.adapter.CollectMenuAdapter;
import com.caltarel.groupdishes.collect.entity.Fav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 菜单的收藏
 * */
public class MenuCollectTask extends Task {
	private Collect mCollect;
	
	/**
	 * Holds only the page parsed from the most recent reply; cleared at the start of each parse.
	 */
	private List<Fav> faves = new ArrayList<Fav>();
	
	public MenuCollectTask(Collect mCollect) {
		super(mCollect);
		this.mCollect = mCollect;
	}
	
	@Override
	public void progressbarShow() {
		if(mCollect.menuIsFirstLoad){
			mCollect.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
        }else{
        	mCollect.menuFootView.findViewById(R.id.more_pb).setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
		mCollect.findViewById(R.id.list_pb).setVisibility(View.GONE);
		mCollect.menuFootView.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}

	@Override
	public void end(String params) {
		// A refresh rather than load-more discards earlier pages, so menuFav then holds just this
		// page.
		if(!mCollect.menuLoadMore){
			mCollect.menuFav.clear();
        }
        // With 0 held and 0 new the edit button is hidden; otherwise this page is appended and the
        // button shown.
        if (faves != null && mCollect.menuFav.size() + faves.size() > 0) {
        	mCollect.menuFav.addAll(faves);
        	mCollect.edit.setVisibility(View.VISIBLE);
        }else{
        	mCollect.edit.setVisibility(View.GONE);
        }
        if (mCollect.menuFav  != null && mCollect.menuFav.size() > 0) {
        	Log.i("Task", "检查是不是执行");
        	// Fewer than 10 new items ends paging, so the footer goes. A full page adds it once,
        	// guarded by the footer count.
        	if (faves.size() < 10) {
        		if (mCollect.menuList.getFooterViewsCount() > 0) {
        			mCollect.menuList.removeFooterView(mCollect.menuFootView);
        		}
        	}else{
        		if (mCollect.menuList.getFooterViewsCount() <= 0) {
        			mCollect.menuList.addFooterView(mCollect.menuFootView);
        		}
        	}
        }else{
        	if (mCollect.menuList.getFooterViewsCount() > 0) {
        		mCollect.menuList.removeFooterView(mCollect.menuFootView);
        	}
        }
        
        if(mCollect.menuFav  != null && mCollect.menuFav.size() > 0){
            mCollect.findViewById(R.id.null_list).setVisibility(View.GONE);
        }else{
          // Offline, the empty view stays hidden even with no favourites, so the screen isn't
          // labelled empty when the list simply couldn't load.
          if(mCollect.isNetWork(mCollect)){
              mCollect.findViewById(R.id.null_list).setVisibility(View.VISIBLE);
          }else{
             mCollect.findViewById(R.id.null_list).setVisibility(View.GONE);
          }
        }
        
        if(mCollect.menuIsFirstLoad){
        	// First load binds a new adapter over menuFav and clears the first-load flag. Later
        	// loads refresh it and reset menuLoadMore.
        	mCollect.mMenuAdapter = new CollectMenuAdapter(mCollect.menuFav, mCollect);
        	mCollect.menuList.setAdapter(mCollect.mMenuAdapter);
        	mCollect.menuIsFirstLoad = false;
        }else{
        	mCollect.mMenuAdapter.notifyDataSetChanged();
        	mCollect.menuLoadMore = false;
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
			// Missing child elements become empty strings, so no Fav field is left null.
			fav.setGongyi(e_item.element("gongyi") != null ? e_item.elementText("gongyi"): "");
			fav.setKouwei(e_item.element("kouwei") != null ? e_item.elementText("kouwei"): "");
			fav.setMakeDiff(e_item.element("md") != null ? e_item.elementText("md"): "");
			fav.setMakeTime(e_item.element("mt") != null ? e_item.elementText("mt"): "");
			fav.setSmallText(e_item.element("smalltext") != null ? e_item.elementText("smalltext"): "");
			fav.setIsRecipe(e_item.element("is_recipe") != null ? e_item.elementText("is_recipe"): "");
			// Items parsed while the edit tag reads "编辑" have delete hidden; with any other tag
			// they show it.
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
		url = MyUtils.setUrlParam(url, "t", "1");
		url = MyUtils.setUrlParam(url, "page", mCollect.menuPage+"");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}
}
