/*
 * Loads one page of comments for a CommentList screen and shows it there. start reads the XML
 * reply: it puts the total into the screen's num and collects each comment found under data
 * elements into this task's list, using an empty string for any missing field. end merges that
 * list into the screen's shared list, replacing it on the first load and appending on later loads.
 * It then sets up the adapter, the load-more footer and the empty view, while progressbarShow and
 * progressEnd switch the spinner that matches the kind of load.
 */
package com.caltarel.groupdishes.comment.task;

import android.util.Log;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.comment.CommentList;
import com.caltarel.groupdishes.comment.adapter.CommentAdapter;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 获得评论列表
 * @see Task
 *
 */
public class CommentListTask extends Task {
	private CommentList mComment;
	private List<Comment> comments = new ArrayList<Comment>();
	public CommentListTask(CommentList mComment) {
		super(mComment);
		this.mComment = mComment;
	}
	
	@Override
	public void end(String str) {
		Log.i("Task","IsMoreLoad="+mComment.IsMoreLoad);
		// The first load empties the shared list, so this page replaces what is shown rather than
		// extending it.
		if(mComment.IsFirstLoad){
    		mComment.list.clear();
    	}
		if(comments != null && comments.size()>0){			
			mComment.list.addAll(comments);
		}
		// Exactly 10 comments counts as a full page, so the load-more footer is shown; the count
		// check stops a second copy from being added.
		if(comments != null && comments.size() == 10){
			if(mComment.listView.getFooterViewsCount() <=0){
				mComment.listView.addFooterView(mComment.footview);
			}
		}
		Log.i("Task","list.size="+mComment.list.size());
		// The first load builds the adapter over the shared list; later loads only notify it,
		// since it wraps the same list the new items went into. Clearing IsFirstLoad makes later
		// progressbarShow calls use the footer spinner.
		if(mComment.IsFirstLoad){
			//第一次加载数据
			mComment.adapter = new CommentAdapter(mComment.list, mComment);
	        mComment.listView.setAdapter(mComment.adapter);
	        mComment.IsFirstLoad = false;
		}else{
	        MobclickAgent.onEvent(mComment, "CommentListPage", "LoadMore");
			mComment.adapter.notifyDataSetChanged();
			mComment.IsMoreLoad = false;
		}
    	
    	// Fewer than 10 comments, or none, takes the footer away: 7 removes it, while 10 keeps it.
    	if(comments != null && comments.size()>0 ){
        	if(comments.size()<10){
        		if(mComment.listView.getFooterViewsCount() >0 ){
        			mComment.listView.removeFooterView(mComment.footview);
        		}
        	}
    	}else{
        	if(mComment.listView.getFooterViewsCount() >0 ){
        		mComment.listView.removeFooterView(mComment.footview);
        	}
    	}
    	
    	// Follows the whole shared list, so an empty later page still hides this view when earlier
    	// comments exist.
    	if(mComment.list != null && mComment.list.size() > 0){
    		mComment.findViewById(R.id.null_list).setVisibility(View.GONE);
    	}else{
    		mComment.findViewById(R.id.null_list).setVisibility(View.VISIBLE);
    	}
	}
	
	@Override
	public void start(Element root) {
		String total = "";
		if(root.element("total") != null){
			total = root.elementText("total");
		}
		Log.i("Task","total="+total);
		// A missing or non-numeric total throws here and leaves num unchanged; the empty default,
		// for one, fails to parse.
		try{
			mComment.num = Integer.parseInt(total);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		Iterator<?> i_data = root.elementIterator("data");
		while(i_data.hasNext()){
			Element e_data = (Element)i_data.next();
			Iterator<?> i_comment = e_data.elementIterator("comment");
			while(i_comment.hasNext()){
				Comment comment = new Comment();
				Element e_comment = (Element)i_comment.next();
				String content = "";
				if(e_comment.element("content") != null){
					content = e_comment.elementText("content");
				}
				comment.setContent(content);
				String create_time = "";
				if(e_comment.element("create_time") != null){
					create_time = e_comment.elementText("create_time");
				}
				comment.setCreateTime(create_time);
				String create_source = "";
				if(e_comment.element("create_source") != null){
					create_source = e_comment.elementText("create_source");
				}
				comment.setCreateSource(create_source);
				String floor = "";
				if(e_comment.element("floor") != null){
					floor = e_comment.elementText("floor");
				}
				comment.setFloor(floor);
				String user_id = "";
				if(e_comment.element("user_id") != null){
					user_id = e_comment.elementText("user_id");
				}
				comment.setUserId(user_id);
				String user_name = "";
				if(e_comment.element("user_name") != null){
					user_name = e_comment.elementText("user_name");
				}
				comment.setUserName(user_name);
				String photo = "";
				if(e_comment.element("photo") != null){
					photo = e_comment.elementText("photo");
				}
				comment.setPhoto(photo);
				
				comments.add(comment);
			}
		}
	}

	@Override
	public String getURL() {
		String url = "http://api.recipes.example/com_recipe/get_pl.php";
		url = MyUtils.setUrlParam(url, "id", mComment.id);
		url = MyUtils.setUrlParam(url, "page", String.valueOf(mComment.curPage));
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
		//第一次加载的时候显示进度
		if(mComment.IsFirstLoad){
			mComment.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
		}else{
			//加载更多的时候显示进度
			mComment.footview.findViewById(R.id.more_pb).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void progressEnd() {
		super.progressEnd();
		// Both spinners are hidden, whichever one was shown.
		mComment.findViewById(R.id.list_pb).setVisibility(View.GONE);
		mComment.footview.findViewById(R.id.more_pb).setVisibility(View.GONE);
	}
}
