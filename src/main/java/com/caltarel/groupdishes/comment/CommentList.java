/*
 * Shows a paged list of comments for the item whose "id" arrives in the launching intent, with an
 * input box and send button below. onCreate finds the views, attaches the listeners, builds the
 * image options and starts CommentListTask for the first page. The listeners and the task work
 * through this activity's public fields: listView, footview, curPage, IsMoreLoad, IsFirstLoad,
 * commentText, id and bigTitle. The scroll listener is rebuilt on every onResume from the two
 * pause flags, which survive recreation through the saved instance state. A child result of 2
 * reloads from page 1, and a result of 5 is passed up and closes this screen.
 */
package com.caltarel.groupdishes.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.comment.adapter.CommentAdapter;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.comment.listener.CLAnimateFirstDisplayListener;
import com.caltarel.groupdishes.comment.listener.CLOnScrollListener;
import com.caltarel.groupdishes.comment.listener.CommentItemListener;
import com.caltarel.groupdishes.comment.listener.CommentListOkListener;
import com.caltarel.groupdishes.comment.listener.CommentListOnTouchListener;
import com.caltarel.groupdishes.comment.listener.CommentListWatcher;
import com.caltarel.groupdishes.comment.task.CommentListTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentList extends BaseActivity{
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public ListView listView;
	public View footview;
	public DisplayImageOptions options;
	public List<Comment> list = new ArrayList<Comment>();
	/**
	 * Passed to CLOnScrollListener: by default a touch scroll keeps images loading while a fling
	 * pauses the loader.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	/**
	 * Set to true by the scroll and footer-click listeners just before they start the task for the
	 * next page.
	 */
	public boolean IsMoreLoad = false;
	public boolean IsFirstLoad = false;
	/**
	 * Page counter starting at 1; the listeners raise it before each next-page request, and result
	 * code 2 resets it.
	 */
	public int curPage = 1;
	public CommentAdapter adapter = null;
	public TextView bigTitle = null;
	public int num = 0;
	/**
	 * Forwarded by ToCommentListener to CommentText so the new comment targets the same item.
	 */
	public String id = "";
	public EditText commentText;
	public ImageView ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist);
		listView = (ListView) findViewById(R.id.listview);
		footview = LayoutInflater.from(CommentList.this).inflate(R.layout.list_more, null);
		ok = (ImageView) this.findViewById(R.id.ok);
		commentText = (EditText) this.findViewById(R.id.comment);
		bigTitle = (TextView) findViewById(R.id.big_title);
		listView.addFooterView(footview);
		//防止Footview重复加载
		if (listView.getFooterViewsCount()<=0){
			listView.addFooterView(footview);
		}
		// A tap on the footer view (not on a comment row) requests the next page when no load is
		// running.
		listView.setOnItemClickListener(new CommentItemListener(this));
		//返回键添加监听
		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				//输入法隐藏
				if(CommentList.this.getCurrentFocus() != null){
			    	//获取键盘对象
			    	InputMethodManager imm = ((InputMethodManager) getSystemService(
			    			INPUT_METHOD_SERVICE));
			    	imm.hideSoftInputFromWindow(CommentList.this.getCurrentFocus().
			    			getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        }
				
				// The transition is overridden right after finish so the closing screen slides out
				// with push_left_out while the one below holds.
				CommentList.this.finish();
				CommentList.this.overridePendingTransition(
						R.anim.hold, R.anim.push_left_out);
			}
		});
		//取得ID
		id = this.getIntent().getStringExtra("id");
		//取得数量
		num = this.getIntent().getIntExtra("num",0);
		//取得标题
		bigTitle.setText(this.getIntent().getStringExtra("title"));
		// num defaults to 0 when the extra is missing and is only logged here.
		Log.i("Activity", "num="+num);
		
		//第一次进入该页面
		IsFirstLoad = true;
		
		//输入框失去焦点监听
		listView.setOnTouchListener(new CommentListOnTouchListener(this));
		
		//评论输入框监听
		commentText.addTextChangedListener(new CommentListWatcher(this));
		
		//确定按钮添加监听
		ok.setOnClickListener(new CommentListOkListener(this));
		
		// The nopic drawable covers loading, an empty URI and a failed load; images are cached in
		// memory and on disk, with corners rounded at a 5 px radius.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.nopic)
		.showImageForEmptyUri(R.drawable.nopic)
		.showImageOnFail(R.drawable.nopic)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))
		.build();

		//加载评论列表相关内容
		new CommentListTask(this).execute();
		// Records the page visit as the "CommentListPage" analytics event.
		MobclickAgent.onEvent(CommentList.this, "CommentListPage");
	}

	protected void onResume() {
		super.onResume();
		// CLOnScrollListener copies the flags into final fields, so it is recreated here for
		// restored flags to take effect.
		applyScrollListener();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is on the result code, not the request code; both screens started from here use
		// request code 1, and any other result code is ignored.
		switch (resultCode){
		case 2:
			//评论更新数据
			curPage = 1;
			// Paging starts over at page 1 and the next fetch is marked as a first load.
			IsFirstLoad = true;
			new CommentListTask(CommentList.this).execute();
			break;
		case 5:
			// Passes result 5 on to whoever started this screen before closing it.
			this.setResult(5);
			this.finish();
			break;
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The defaults equal the field initializers, so a bundle without the keys leaves the
		// behaviour unchanged.
		pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL", false);
		pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING", true);
	}
	
	private void applyScrollListener() {
		listView.setOnScrollListener(
				new CLOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling,this));
	}
	
	public boolean isCleanStack(){
		return false;
	}
	
	public void onBackPressed() {
	    super.onBackPressed();
	    // Emptying the shared URI list makes every image fade in again the next time the list
	    // opens.
	    CLAnimateFirstDisplayListener.displayedImages.clear();
	}
}
