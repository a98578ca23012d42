/*
 * Shows one ingredient's page: it reads the title, type and cpId extras, wires the back, share and
 * collect controls, then starts FooderContentTask with this activity. The public data lists,
 * menuAdapter and menuList are not filled here; the task and listeners receive the activity and
 * can read and write them. mHandler switches the collect control between its two states when sent
 * message 1 or 2, and onDestroy recycles bg and drops the data lists.
 */
package com.caltarel.groupdishes.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.content.adapter.FCMenuAdapter;
import com.caltarel.groupdishes.content.entity.Collocation;
import com.caltarel.groupdishes.content.entity.Fooder;
import com.caltarel.groupdishes.content.entity.Shicai;
import com.caltarel.groupdishes.content.entity.TagDesc;
import com.caltarel.groupdishes.content.listener.FCAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.listener.FCCollectTouchListener;
import com.caltarel.groupdishes.content.listener.FCShareTouchListener;
import com.caltarel.groupdishes.content.task.FooderContentTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FooderContent extends BaseActivity {

	/**
	 * One worker thread, so jobs given to exec run one at a time in the order submitted.
	 */
	public ExecutorService exec = Executors.newSingleThreadExecutor();
	public TextView title;
	public Shicai shicai = new Shicai();
	public List<Fooder> fooders = new ArrayList<Fooder>();
	public List<Collocation> collocations = new ArrayList<Collocation>();
	public List<TagDesc> chooseList = new ArrayList<TagDesc>();
	public List<TagDesc> stroeList = new ArrayList<TagDesc>();
	public List<TagDesc> healthList = new ArrayList<TagDesc>();
	public List<TagDesc> eatList = new ArrayList<TagDesc>();
	public FCMenuAdapter menuAdapter;
	public ListView menuList;
	public String cpId;
	public int marginLeft;
	public ImageView more;
	public TextView share;
	public TextView collects;
	private ScrollView scrollView;
	public String name;
	public String loadMoreTxt; 
	public String yyxxStr = "";
	public String type = "";
	private Bitmap bg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fooder_content);
		
		name = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		cpId = getIntent().getStringExtra("cpId");
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		title = (TextView) findViewById(R.id.title);
		menuList = (ListView) findViewById(R.id.list_menu);
		more = (ImageView) findViewById(R.id.more);
		share = (TextView) findViewById(R.id.share);
		collects = (TextView) findViewById(R.id.collects);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FooderContent.this.finish();
			}
		});
		scrollView.scrollTo(0, 0);
		share.setOnClickListener(new FCShareTouchListener(this));
		// Collect reacts to touch rather than click; the "fav" string is passed through to its
		// listener.
		collects.setOnTouchListener(new FCCollectTouchListener(this, "fav"));
		// shicai is created with the activity, so at this point the task is always started.
		if (shicai != null) {
			new FooderContentTask(this).execute();
		}
		// Counts one "MaterialPage" analytics event each time the screen is created.
		MobclickAgent.onEvent(FooderContent.this, "MaterialPage");
	}
	
	
    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // isRecycled is checked first so a bitmap is never recycled twice.
        if (bg != null && !bg.isRecycled()) {
			bg.recycle();
		}
        // The lists are dropped after super.onDestroy, so anything reading them after this point
        // sees null.
        shicai = null;
        fooders = null;
        collocations = null;
        chooseList = null;
        stroeList = null;
        healthList = null;
        eatList = null;
    }
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * The only button ends this screen, so confirming a failed load closes it.
	 */
	public void showLoadFailureDialog(){
		new AlertDialog.Builder(FooderContent.this)
		.setTitle("提示")
		.setMessage("加载失败")
		.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton){
						finish();
					}
				})
		.show();
	}
	
	
	public void scrollTo() {
		// post queues the scroll on the UI thread behind work already queued, such as laying out
		// content added after onCreate, so it takes effect after that layout and can be called
		// from any thread.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}
	
	@Override
	public boolean isCleanStack() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// displayedImages is static and outlives this activity; it is cleared only on the system
		// back press, not when the back view calls finish.
		FCAnimateFirstDisplayListener.displayedImages.clear();
	}

	/**
	 * Built during construction on the UI thread, so it handles messages there and can touch
	 * views; senders choose the collect state with what.
	 */
	public Handler mHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 1:	
	            	// The tag always matches the text, so code holding just the view can read the
	            	// current state from it.
	            	collects.setTag("取消收藏");
	        		collects.setText("取消收藏");
	        		Drawable drawable_cancle = getResources().getDrawable(R.drawable.bot_col_icon_down);
	    			// setCompoundDrawables draws with the drawable's own bounds, so without
	    			// setBounds the icon would not show.
	    			drawable_cancle.setBounds(0, 0, drawable_cancle.getMinimumWidth(), drawable_cancle.getMinimumHeight());
	        		collects.setCompoundDrawables(null, drawable_cancle, null, null);
	        		// Opaque blue marks the collected state; case 2 restores white.
	        		collects.setTextColor(Color.argb(255, 91, 168, 237));
	                break;
	            case 2:
	            	Drawable drawable_add = getResources().getDrawable(R.drawable.bot_col_icon);
	    			drawable_add.setBounds(0, 0, drawable_add.getMinimumWidth(), drawable_add.getMinimumHeight());
	        		collects.setCompoundDrawables(null, drawable_add, null, null);
	            	collects.setTag("加入收藏");
	        		collects.setText("加入收藏");
	        		collects.setTextColor(Color.WHITE);
	                break;
	            // Any other what value changes nothing.
	            default:
	                break;
	            }

	        }
	};
}
