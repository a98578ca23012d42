/*
 * Fetches a page of dishes for the ShowDishes screen, keyed by its id and curPage. start records
 * the server's total in mDishes.num and builds one Dishes entity for each result element nested
 * inside each data element. end merges these into the screen's shared list and shows or hides the
 * load-more footer. It then either builds the adapter on a first load or refreshes it and logs an
 * analytics event. IsFirstLoad picks which spinner progressbarShow reveals, and progressEnd hides
 * both.
 */
package com.caltarel.groupdishes.showdishes.task;

import android.util.Log;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.showdishes.ShowDishes;
import com.caltarel.groupdishes.showdishes.adapter.ShowDishesAdapter;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class ShowDishesTask extends Task {
	private ShowDishes mDishes;
	/**
	 * Holds only the page parsed by this task. A local variable of the same name shadows it in the
	 * inner loop, which is why the add uses this.dishes.
	 */
	private List<Dishes> dishes=new ArrayList<Dishes>();
	public ShowDishesTask(ShowDishes mDishes) {
		super(mDishes);
		this.mDishes=mDishes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void start(Element root) {
  		String id,descr,photo,userName,userPhoto,createTime,createSource,plnum,pid;
 		//获取总数
 		String total="";
 		// A missing total gives an empty string, which parseInt rejects. The exception is printed
 		// and num keeps its previous value.
 		total=root.element("total")!=null?root.elementText("total"):"";
 		Log.i("Task","total"+total);
 		try {
			mDishes.num=Integer.parseInt(total);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
 		// Results sit two levels deep, as result elements under each data element, and those from
 		// every data element are gathered in document order.
 		for (Iterator<Element> i_data = root.elementIterator("data"); i_data
 				.hasNext();) {
 			Element e_data=i_data.next();
 			for (Iterator<Element> i_result = e_data.elementIterator("result"); i_result
 				.hasNext();) {
 			Element e_result=i_result.next();
 			Dishes dishes=new Dishes();
 			id=e_result.element("id")!=null?e_result.elementText("id"):"";
			dishes.setId(id);
			descr=e_result.element("descr")!=null?e_result.elementText("descr"):"";
			dishes.setDescr(descr);
			photo=e_result.element("photo")!=null?e_result.elementText("photo"):"";
			dishes.setPhoto(photo);
			userName=e_result.element("user_name")!=null?e_result.elementText("user_name"):"";
			dishes.setUserName(userName);
			userPhoto=e_result.element("user_photo")!=null?e_result.elementText("user_photo"):"";
			dishes.setUserPhoto(userPhoto);
			createSource=e_result.element("create_source")!=null?e_result.elementText("create_source"):"";
			dishes.setCreateSource(createSource);
			createTime=e_result.element("create_time")!=null?e_result.elementText("create_time"):"";
			dishes.setCreateTime(createTime);
			// Unlike the other fields, a missing plnum defaults to "0", so it still reads as a
			// count.
			plnum=e_result.element("plnum")!=null?e_result.elementText("plnum"):"0";
			dishes.setPlnum(plnum);
			pid=e_result.element("pid")!=null?e_result.elementText("pid"):"";
			dishes.setPid(pid);
			this.dishes.add(dishes);
 			}
 		}
   	
	}

	@Override
	public String getURL() {
		String url="http://api.meishi.cc/com_recipe/news_cook_others.php";
		url= MyUtils.setUrlParam(url, "id", mDishes.id);
		url= MyUtils.setUrlParam(url, "source", "android_cr");
		url= MyUtils.setUrlParam(url, "page", mDishes.curPage+"");
		return url;

	}

	@Override
	public void progressbarShow() {
	 // A first load shows the full-screen spinner; later loads show the one inside the footer
	 // view.
	 if(mDishes.IsFirstLoad){
			mDishes.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);

		}else {
			mDishes.footView.findViewById(R.id.more_pb).setVisibility(
					View.VISIBLE);

		}
  
		
	}

	protected void progressEnd() {
		super.progressEnd();
		// Both spinners are hidden whichever one was shown.
		mDishes.findViewById(R.id.list_pb).setVisibility(View.GONE);
		mDishes.footView.findViewById(R.id.more_pb).setVisibility(
				View.GONE);
	}

	@Override
	public void end(String result) {
		 // Clearing only on a first load makes that load replace the list, while later pages are
		 // appended.
		 if(mDishes.IsFirstLoad){
			 mDishes.list.clear();
		 }
		 mDishes.list.addAll(dishes);
		// Five is the threshold here: a page of 0 to 4 dishes removes the footer, and 5 or more
		// adds it if it is absent.
		if(dishes.size()<5){
			if(mDishes.listView.getFooterViewsCount()>0){
				mDishes.listView.removeFooterView(mDishes.footView);
			}
		}else {
			if(mDishes.listView.getFooterViewsCount()<=0){
				mDishes.listView.addFooterView(mDishes.footView);
			}
		}
		 // The adapter is created only when IsFirstLoad is set and IsLoadMore is not. Every other
		 // combination takes the refresh branch, which uses the adapter from an earlier first
		 // load.
		 if(mDishes.IsFirstLoad&&!mDishes.IsLoadMore){
		mDishes.adapter=new ShowDishesAdapter( mDishes.list,mDishes);
	    mDishes.listView.setAdapter(mDishes.adapter);
		mDishes.IsFirstLoad=false;
	}else {
		 MobclickAgent.onEvent(mDishes, "SharePhotoListPage", "LoadMore");
 		mDishes.IsLoadMore = false;
		mDishes.adapter.notifyDataSetChanged();
	}
	 

	}

}
