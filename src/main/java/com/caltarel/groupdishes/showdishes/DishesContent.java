/*
 * Activity showing one shared dish with its comment list, reading the ids and title it needs from
 * the launching Intent. onCreate binds the page, the header and footer views and the listeners,
 * each of which receives the activity and works through its public fields, then starts
 * DishesContentTask. onResume resets the comment page to 1 and starts CommentListTask. The upload
 * button opens UploadMenus for the same id and title.
 */
package com.caltarel.groupdishes.showdishes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.comment.entity.Comment;
import com.caltarel.groupdishes.content.UploadMenus;
import com.caltarel.groupdishes.showdishes.adapter.DishesContentAdapter;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.caltarel.groupdishes.showdishes.listener.CommentItemListener;
import com.caltarel.groupdishes.showdishes.listener.DCAnimateFirstDisplayListener;
import com.caltarel.groupdishes.showdishes.listener.DishesContentBackListener;
import com.caltarel.groupdishes.showdishes.listener.DishesContentCommentWatcher;
import com.caltarel.groupdishes.showdishes.listener.DishesContentOkListener;
import com.caltarel.groupdishes.showdishes.task.CommentListTask;
import com.caltarel.groupdishes.showdishes.task.DishesContentTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DishesContent extends BaseActivity {
	public ListView listView = null;
	public List<Comment> list = new ArrayList<Comment>();
	public DishesContentAdapter adapter = null;
	public Dishes mDishes = new Dishes();
	public ImageView head = null, pic = null, ok = null;
	public TextView from = null, name = null, content = null, day = null;
	/**
	 * Overwritten in onCreate with the Intent extra, so it becomes null when the extra is absent;
	 * the same holds for pid and cmid.
	 */
	public String newsid = "";
	public String pid = "";// 上一个页面的id
	public String cmid = "";
	public EditText commentText;
	public DisplayImageOptions options;
	/**
	 * Page counter for the comment list; reset to 1 on every resume, so each reload starts from
	 * the first page.
	 */
	public int curPage = 1;
	public boolean isMoreLoad = false;
	public boolean isFirstLoad = false;
	public View contentTop = null;
	public ProgressBar picPb = null;
	public View footview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dishes_content);
		listView = (ListView)findViewById(R.id.listview);
		ok = (ImageView)findViewById(R.id.ok);
		commentText = (EditText)findViewById(R.id.comment);
		// Inflated without a parent; head, pic, picPb and the text views below are looked up
		// inside this header, not in the activity layout.
		contentTop = LayoutInflater.from(this).inflate(R.layout.dishes_content_top,null);
		footview = LayoutInflater.from(this).inflate(R.layout.list_more, null);
		head = (ImageView)contentTop.findViewById(R.id.head);
		pic = (ImageView)contentTop.findViewById(R.id.pic);
		from = (TextView)contentTop.findViewById(R.id.from);
		name = (TextView)contentTop.findViewById(R.id.name);
		picPb = (ProgressBar)contentTop.findViewById(R.id.pb);
		content = (TextView)contentTop.findViewById(R.id.content);
		day = (TextView)contentTop.findViewById(R.id.day);
		findViewById(R.id.back).setOnClickListener(new DishesContentBackListener(this));
		pid = getIntent().getStringExtra("pid");
		cmid = getIntent().getStringExtra("cmid");
		newsid = getIntent().getStringExtra("newsid");
		isFirstLoad = true;
		listView.setOnItemClickListener(new CommentItemListener(this));
		listView.setSelector(R.drawable.transplate);
		commentText.addTextChangedListener(new DishesContentCommentWatcher(this));
		ok.setOnClickListener(new DishesContentOkListener(this));
		
		// Avatar images fall back to the avatar drawable while loading, on failure and for an
		// empty URI, and are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		.showImageForEmptyUri(R.drawable.avatar)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// Because onResume also follows onCreate on first start, both DishesContentTask and
		// CommentListTask are launched when the page opens.
		new DishesContentTask(this).execute();
		
		final String title = getIntent().getStringExtra("title");
		findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(DishesContent.this,"SharePhotoDetailPage","UploadClick");
					Intent intent = new Intent(DishesContent.this,UploadMenus.class);
					intent.putExtra("id",newsid);
					intent.putExtra("title", title);
					// Request code 1; returning from UploadMenus triggers onResume, which reloads
					// comments from page 1.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
		MobclickAgent.onEvent(this,"SharePhotoDetailPage");
	}
	@Override
	protected void onResume() {
		super.onResume();
		curPage = 1;
		new CommentListTask(this).execute();
	}
	@Override
	public boolean isCleanStack() {
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the static displayedImages collection shared through
		// DCAnimateFirstDisplayListener after the back press has been handled.
		DCAnimateFirstDisplayListener.displayedImages.clear();
	}
}
