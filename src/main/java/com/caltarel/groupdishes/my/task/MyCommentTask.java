/*
 * Loads one page of the user's own comments, turns each result element into a Comment, and merges
 * them into the MyComment screen's list and ListView. start parses the XML into this task's
 * comments list and sets mComment.num from total. end reads that list, appends it to the shared
 * mComment.list, builds or refreshes the adapter, and manages the load-more footer and the empty
 * view. The IsFirstLoad and IsMoreLoad flags on MyComment decide whether the list is cleared,
 * whether a new adapter is built, and which spinner progressbarShow uses.
 */
package com.caltarel.groupdishes.my.task;

import android.util.Log;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.my.MyComment;
import com.caltarel.groupdishes.my.adapter.MyCommentAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class MyCommentTask extends Task {
	private MyComment mComment;
	/**
	 * Only start fills this list. end reads its size to judge whether this page was full.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	
	public MyCommentTask(MyComment mComment) {
		super(mComment);
		this.mComment = mComment;
	}

	@Override
	public void end(String params) {
		Log.i("Task", "IsMoreLoad="+mComment.IsMoreLoad);
		
		// A first load replaces earlier content instead of appending to it.
		if (mComment.IsFirstLoad) {
			mComment.list.clear();
		}
		
		if (comments != null && comments.size() > 0) {
			mComment.list.addAll(comments);
		}
		
		// A full page of 10 attaches the footer. The footer-count check stops a second copy from
		// being added.
		if (comments != null && comments.size() == 10 && mComment.listView.getFooterViewsCount()<=0) {
			mComment.listView.addFooterView(mComment.footview);
		}
		
		Log.i("Task", "list.size="+mComment.list.size());
		
		// The first load builds the adapter over mComment.list. Later loads depend on the adapter
		// already holding that same list, so they only notify it.
		if (mComment.IsFirstLoad) {
			mComment.adapter = new MyCommentAdapter(mComment.list, mComment);
			mComment.listView.setAdapter(mComment.adapter);
			mComment.IsFirstLoad = false;
		} else {
			mComment.adapter.notifyDataSetChanged();
			mComment.IsMoreLoad = false;
		}
		
		if (comments != null && comments.size() > 0) {
			// A short page (for example 7 of 10) or an empty one removes the footer if it is
			// present.
			if (comments.size() < 10 && mComment.listView.getFooterViewsCount()>0) {
				mComment.listView.removeFooterView(mComment.footview);
			}
		} else {
			if (mComment.listView.getFooterViewsCount()>0) {
				mComment.listView.removeFooterView(mComment.footview);
			}
		}
		
		//数据加载成功或已无数据可加载
		if (mComment.list != null && mComment.list.size() > 0) {
			mComment.findViewById(R.id.null_list).setVisibility(View.GONE);
		} else {
			// The empty view appears only when nothing is listed, the network is up and params
			// equals SUCCESS. A failed or offline load keeps it hidden.
			if (mComment.isNetWork(mComment) && SUCCESS.equals(params)) {
				mComment.findViewById(R.id.null_list).setVisibility(View.VISIBLE);
			} else {
				mComment.findViewById(R.id.null_list).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void start(Element root) {
		String total;
		// A missing total gives an empty string, which Integer.parseInt rejects. The exception is
		// printed and mComment.num keeps its previous value.
		if (null != root.element("total")) {
			total = root.elementText("total");
		} else {
			total = "";
		}
		Log.i("Task", "total=" + total);
		try {
			mComment.num = Integer.parseInt(total);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		String id, content, createTime, createSource, floor, userId, title, photo;
		// Each data element can hold several result elements, and each result becomes one Comment.
		// Any missing child element is stored as an empty string.
		for (Iterator<?> i_data = root.elementIterator("data"); i_data
				.hasNext();) {
			Element e_data = (Element) i_data.next();

			for (Iterator<?> i_comment = e_data.elementIterator("result"); i_comment
					.hasNext();) {
				Comment comment = new Comment();
				Element e_comment = (Element) i_comment.next();
								
				if (null != e_comment.element("id")) {
					id = e_comment.elementText("id");
				} else {
					id = "";
				}
				comment.setCid(id);
				if (null != e_comment.element("content")) {
					content = e_comment.elementText("content");
				} else {
					content = "";
				}
				comment.setContent(content);
				if (null != e_comment.element("create_time")) {
					createTime = e_comment.elementText("create_time");
				} else {
					createTime = "";
				}
				comment.setCreateTime(createTime);
				if (null != e_comment.element("create_source")) {
					createSource = e_comment.elementText("create_source");
				} else {
					createSource = "";
				}
				comment.setCreateSource(createSource);
				if (null != e_comment.element("floor")) {
					floor = e_comment.elementText("floor");
				} else {
					floor = "";
				}
				comment.setFloor(floor);
				if (null != e_comment.element("user_id")) {
					userId = e_comment.elementText("user_id");
				} else {
					userId = "";
				}
				comment.setUserId(userId);
				if (null != e_comment.element("title")) {
					title = e_comment.elementText("title");
				} else {
					title = "";
				}
				comment.setTitle(title);
				// The titlepic element fills the comment's photo.
				if (null != e_comment.element("titlepic")) {
					photo = e_comment.elementText("titlepic");
				} else {
					photo = "";
				}
				comment.setPhoto(photo);
				
				comments.add(comment);
			}
		}
	}

	@Override
	public String getURL() {
		// The page number comes from mComment.curPage, so it must already point at the wanted page
		// when the task runs.
		String url = MyUtils.setUrlParam("http://api.recipe-service.example/com_recipe/user_info.php", "ut", "msg");
		url = MyUtils.setUrlParam(url, "page", mComment.curPage+"");
		return MyUtils.setUrlParam(url, "source", "android_cr");
	}

	@Override
	public void progressbarShow() {
		// The full-list spinner is used on the first load and the footer spinner on later loads.
		if (mComment.IsFirstLoad) {
			mComment.findViewById(R.id.list_pb).setVisibility(View.VISIBLE);
		} else {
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
