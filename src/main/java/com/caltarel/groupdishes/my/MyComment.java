/*
 * Shows the signed-in user's comments in a ListView with a load-more footer, fetching pages
 * through MyCommentTask, which receives this activity and so can reach its public fields (list,
 * adapter, curPage, the load flags, footview). onCreate builds the views, reads the id and num
 * extras and starts the first fetch, and onResume then attaches the scroll listener that pauses
 * the image loader. A child result of 2 reloads from page one, and a result of 5 is passed back to
 * the caller as this screen closes.
 */
package com.caltarel.groupdishes.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.comment.listener.CLAnimateFirstDisplayListener;
import com.caltarel.groupdishes.my.adapter.MyCommentAdapter;
import com.caltarel.groupdishes.my.listener.CommentItemListener;
import com.caltarel.groupdishes.my.listener.CommentListOnTouchListener;
import com.caltarel.groupdishes.my.listener.MCOnScrollListener;
import com.caltarel.groupdishes.my.task.MyCommentTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyComment extends BaseActivity {
	public ListView listView;
	public View footview;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	/**
	 * Backing data that CommentItemListener indexes by list position; the footer row sits after
	 * these rows, so a tapped row's position maps straight into this list.
	 */
	public List<Comment> list = new ArrayList<Comment>();
	
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	public boolean IsMoreLoad = false;
	public boolean IsFirstLoad = false;
	public int curPage = 1;
	
	public MyCommentAdapter adapter = null;
	public TextView bigTitle = null;
	public int num = 0;
	
	public String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment);

		listView =(ListView)findViewById(R.id.listview);
		// Inflated with no parent; CommentItemListener recognises footer taps by comparing the
		// tapped view against this exact instance.
		footview = LayoutInflater.from(this).inflate(R.layout.list_more,null);
		bigTitle = (TextView)findViewById(R.id.big_title);
		listView.addFooterView(footview);
		if(listView.getFooterViewsCount()<=0)
			listView.addFooterView(footview);
		
		listView.setOnItemClickListener(new CommentItemListener(this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The window token comes from the focused view, so the keyboard is hidden only
				// when some view holds focus.
				if(getCurrentFocus()!=null){
	           ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
	           .hideSoftInputFromWindow(getCurrentFocus()
	           .getWindowToken(),
	           InputMethodManager.HIDE_NOT_ALWAYS);
				}
	           finish();
	           overridePendingTransition(R.anim.hold,R.anim.push_left_out);
			}
		});
		// getStringExtra yields null when the extra is absent, while num falls back to 0.
		id = getIntent().getStringExtra("id");
		num =  getIntent().getIntExtra("num",0);
		Log.i("Activity", "num="+num);
		IsFirstLoad = true;
		
		listView.setOnTouchListener(new CommentListOnTouchListener(MyComment.this));
	
		// The nopic drawable stands in while loading, for an empty URI and on failure; bitmaps are
		// cached in memory and on disc and drawn with corners rounded by 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic)
				.showImageForEmptyUri(R.drawable.nopic)
				.showImageOnFail(R.drawable.nopic)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	     
	     new MyCommentTask(this).execute();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after onRestoreInstanceState, so the listener picks up the
        // restored pause flags; each call replaces the previous listener.
        applyScrollListener();
    }
	@Override
	protected void onActivityResult(final int requestCode,
 final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code rather than the request code, so any child returning 2 or 5
		// takes these paths.
		switch (resultCode) {
		case 2:
			curPage = 1;
			new MyCommentTask(this).execute();
			break;
		case 5:
			setResult(5);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Besides the views' own state, the two image-pause flags survive recreation. The restore
		// defaults match the field initialisers (false, true).
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL",
				false);
		pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING",
				true);
	}

	private void applyScrollListener() {
		listView.setOnScrollListener(new MCOnScrollListener(imageLoader,pauseOnScroll, pauseOnFling,this));
	}

	

	@Override
	public boolean isCleanStack() {
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the static displayedImages set shared with CLAnimateFirstDisplayListener; only
		// the back key reaches this, because the on-screen back button calls finish() directly.
		CLAnimateFirstDisplayListener.displayedImages.clear();
	}

}
