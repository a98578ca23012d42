/*
 * Turns an XML comment-list response into Comment objects and merges them into the list held by
 * the DishesContent screen. start walks each result element and collects one Comment per entry in
 * a list owned by this task. end reads that list, so it sees nothing unless start has run.
 * Depending on the screen's isMoreLoad and isFirstLoad flags, end either replaces or extends the
 * shared list, and either builds the adapter and header or refreshes the existing adapter. It then
 * shows or hides the footer by page size.
 */
package com.caltarel.groupdishes.showdishes.task;

import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.showdishes.DishesContent;
import com.caltarel.groupdishes.showdishes.adapter.DishesContentAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class CommentListTask extends Task {

	private DishesContent mContent;
	/**
	 * Holds only the entries parsed by this instance's start; end adds them to the screen's list
	 * but never clears this one.
	 */
	private List<Comment> comments=new ArrayList<Comment>();
	public CommentListTask(DishesContent mContent) {
		super(mContent);
		this.mContent=mContent;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void start(Element root) {
 	    String cid,content;
 		for (Iterator<Element> i_comment = root.elementIterator("result"); i_comment
 				.hasNext();) {
 			Comment comment=new Comment();
 			Element e_comment=i_comment.next();
 			// Each missing child element becomes an empty string instead of a null read, and the
 			// same guard repeats for every field below.
 			cid=e_comment.element("cid")!=null?e_comment.elementText("cid"):"";
 			comment.setCid(cid);
 			content=e_comment.element("content")!=null?e_comment.elementText("content"):"";
 			comment.setContent(content);
 			content=e_comment.element("create_time")!=null?e_comment.elementText("create_time"):"";
 			comment.setCreateTime(content);
 			content=e_comment.element("create_source")!=null?e_comment.elementText("create_source"):"";
 			comment.setCreateSource(content);
 			content=e_comment.element("name")!=null?e_comment.elementText("name"):"";
 			comment.setUserName(content);
 			content=e_comment.element("avatar")!=null?e_comment.elementText("avatar"):"";
 			comment.setPhoto(content);
 			content=e_comment.element("floor")!=null?e_comment.elementText("floor"):"";
 			comment.setFloor(content);
 			comments.add(comment);
 		}
	}

	@Override
	public String getURL() {
		String url="http://api.meishi.cc/com_recipe/get_cook_pl.php";
		url= MyUtils.setUrlParam(url, "pid", mContent.pid);
		// The page is read from curPage at the moment the URL is built, so the screen's value at
		// that time decides which page is fetched.
		url= MyUtils.setUrlParam(url, "page", mContent.curPage+"");
		url= MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void progressbarShow() {
 
		
	}

	protected void progressEnd() {
		super.progressEnd();
	 
	}

	@Override
	public void end(String result) {
		// A load that is not an append drops the old comments before this page is added; an append
		// keeps them.
		if(!mContent.isMoreLoad){
			mContent.list.clear();
		}
		mContent.list.addAll(comments);
		if(mContent.isFirstLoad&&!mContent.isMoreLoad){
			mContent.isFirstLoad=false;
			// The header is added only when none exists, so a second first load does not stack
			// another header.
			if(mContent.listView.getHeaderViewsCount()<=0){
				mContent.listView.addHeaderView(mContent.contentTop);	
		 
			}
			mContent.adapter=new DishesContentAdapter(mContent, mContent.list);
			mContent.listView.setAdapter(mContent.adapter);
	 
		}else {
			// The existing adapter was built over the same shared list, so after an append a
			// data-change notification is enough to show the new rows.
			mContent.isMoreLoad = false;
			mContent.adapter.notifyDataSetChanged();
		}
		
		if(comments!=null&&comments.size()>0){
			// Ten is the full-page size here: 10 or more comments add the footer if it is absent,
			// 1 to 9 remove it, and an empty page removes it too.
			if(comments.size()>=10&&mContent.listView.getFooterViewsCount()<=0){
				mContent.listView.addFooterView(mContent.footview);
			
			}else if(comments.size()<10&&mContent.listView.getFooterViewsCount()>0){ 
				mContent.listView.removeFooterView(mContent.footview);
			}
		}else{
			if(mContent.listView.getFooterViewsCount()>0){
				mContent.listView.removeFooterView(mContent.footview);
			}	
			
		}
		

	}

}
