/*
 * Shows the user's saved favourites in two lists, one for menus and one for dishes. Each list has
 * its own adapter, `Fav` data list, page counter, first-load and load-more flags, and footer view.
 * These fields are public because the listeners, tasks and adapters built with this activity read
 * and change them. `onCreate` wires the views, builds the image options and then runs the login
 * check. The check either asks the user to log in or sets `type` to "menu" and runs
 * `MenuCollectTask`. `onResume` attaches the scroll listeners using the pause flags, which survive
 * recreation through the saved state.
 */
package com.caltarel.groupdishes.collect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.collect.adapter.CollectFooderAdapter;
import com.caltarel.groupdishes.collect.adapter.CollectMenuAdapter;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.collect.listener.C2OnScrollListener;
import com.caltarel.groupdishes.collect.listener.CAnimateFirstDisplayListener;
import com.caltarel.groupdishes.collect.listener.CFFooterOnItemListener;
import com.caltarel.groupdishes.collect.listener.CMFooterOnItemListener;
import com.caltarel.groupdishes.collect.listener.COnScrollListener;
import com.caltarel.groupdishes.collect.listener.CToFooderOnClickListener;
import com.caltarel.groupdishes.collect.listener.CToMenuOnClickListener;
import com.caltarel.groupdishes.collect.listener.CollectEditListener;
import com.caltarel.groupdishes.collect.task.MenuCollectTask;
import com.caltarel.groupdishes.my.Login;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Collect extends BaseActivity {
	/**
	 * The single `ImageLoader` instance; both adapters load row pictures through it via
	 * `mCollect.imageLoader`.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Both flags go to the scroll listeners in `applyScrollListener`; their defaults match those
	 * used in `onRestoreInstanceState`.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	/**
	 * Built in `onCreate` before `IsLogin` can start any loading; the adapters pass it to every
	 * `displayImage` call.
	 */
	public DisplayImageOptions options;
	//左上角编辑图片
	public ImageView edit;
	//转到的文字
	public TextView toMenu,toFooder;
	/**
	 * 菜单listView
	 */
	public ListView menuList;
	/**
	 * 菜shi listView
	 */
	public ListView fooderList;
	//新建的adpter
	public CollectMenuAdapter mMenuAdapter;
	/**
	 * `CollectMenuAdapter` logs `menuFav` and `CollectFooderAdapter` logs `fooderFav` at each
	 * bound row's position.
	 */
	public CollectFooderAdapter mFooderAdapter;
	//数据
	public List<Fav> menuFav = new ArrayList<Fav>();
	public List<Fav> fooderFav = new ArrayList<Fav>();
	/**
	 * Set to "menu" on every path through `IsLogin` and on a login result, before or without a
	 * task run.
	 */
	public String type = "";
	//是不是第一次加载
	public boolean fooderIsFirstLoad = true;
	/**
	 * Each list keeps its own flags and page counter, so paging one list never moves the other.
	 */
	public boolean menuIsFirstLoad = true;
	public boolean fooderLoadMore = false;
	public boolean menuLoadMore = false;
	public int fooderPage = 1;
	/**
	 * Pages count from 1.
	 */
	public int menuPage = 1;
	//加载更多的view
	public View fooderFootView,menuFootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		edit=(ImageView) findViewById(R.id.edit);
		toMenu=(TextView) findViewById(R.id.to_menu);
		toFooder=(TextView) findViewById(R.id.to_fooder);
		menuList = (ListView) findViewById(R.id.menu_list);
		fooderList = (ListView) findViewById(R.id.fooder_list);
		// Inflated with no parent, so the layout is not attached anywhere until a list adds it.
		fooderFootView = LayoutInflater.from(this).inflate(R.layout.list_more, null);
		menuFootView = LayoutInflater.from(this).inflate(R.layout.list_more, null);
		
		menuList.setOnItemClickListener(new CMFooterOnItemListener(this));
		fooderList.setOnItemClickListener(new CFFooterOnItemListener(this));
		toMenu.setOnClickListener(new CToMenuOnClickListener(this));
		toFooder.setOnClickListener(new CToFooderOnClickListener(this));
		edit.setOnClickListener(new CollectEditListener(this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The same `nopic` drawable is shown while loading, for an empty address and on failure;
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nopic) // display stub image
				// 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.nopic) // image connection
				// 连接地址为空时
				.showImageOnFail(R.drawable.nopic) // image on connection error
				// 图片加载失败时
				.cacheInMemory() // Whether load images to memory cache
				// (boolean, default FALSE) // 加载图片时会在内存中加载缓存
				.cacheOnDisc() // Whether load images to file cache (boolean,
				// default FALSE)
				.build();

		// Called last, so every view, listener and the options exist before any task is started.
		IsLogin();
		
	}
	

	/**
	 * Besides the view state, the two pause flags are saved, so a recreated activity rebuilds its
	 * scroll listeners with the same settings.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in `onRestoreInstanceState`.
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Defaults equal the field initializers, so a bundle without the keys leaves the behaviour
		// unchanged.
		pauseOnScroll = savedInstanceState.getBoolean("STATE_PAUSE_ON_SCROLL",
				false);
		pauseOnFling = savedInstanceState.getBoolean("STATE_PAUSE_ON_FLING",
				true);
	}

	/**
	 * Builds new listener instances on each call, replacing the previous ones; the menu list and
	 * the dish list get different listener classes.
	 */
	private void applyScrollListener() {
		menuList.setOnScrollListener(new COnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling,Collect.this));

		fooderList.setOnScrollListener(new C2OnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling,Collect.this));

	}

	@Override
	protected void onResume() {

		
		super.onResume();
		// Android calls `onRestoreInstanceState` before `onResume`, so the listeners built here
		// see the restored flags.
		applyScrollListener();

	}
	
	
	
	/**
	 * 判断是否登陆，
	 * 未登录时提示进入登录页面
	 */
	private void IsLogin(){
		// Without a network the login check is skipped and the menu list loads directly.
		if(isNetWork(Collect.this)){
			// `helper` comes from `BaseActivity`.
			String userId = helper.getValue("userid");
			Log.i("Activity", "UserId="+userId);
			// A null or empty stored id counts as not logged in. For example, "" opens the dialog,
			// while "42" loads the menus at once.
			if(userId==null||"".equals(userId)){
				Dialog dialog= new AlertDialog.Builder(this) .setTitle("提示") .setMessage("未登录，是否登录？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Collect.this, Login.class);
						// The reply is matched on result code 2 or 3 in onActivityResult, not on
						// this request code 1.
						startActivityForResult(intent, 1);
						overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Declining shows the empty-list view and hides the edit button; no task
						// is run.
						type="menu";
						findViewById(R.id.null_list).setVisibility(View.VISIBLE);
						edit.setVisibility(View.GONE);
					}
				}).create();
				// Dismissing the dialog without a button only sets `type`; the list stays unloaded
				// and the edit button stays visible.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						type="menu";
					}
				});
				// The dialog is the only thing that happens on this path until the user responds.
				dialog.show();
			}else{
				type="menu";
				new MenuCollectTask(Collect.this).execute();
			}
		}else{
			type="menu";
			new MenuCollectTask(Collect.this).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 2 (logged in) and 3 reload the menu list; any other result leaves the screen unchanged.
		switch(resultCode)
		{
			case 2:
			case 3:
				type="menu";
				new MenuCollectTask(Collect.this).execute();
			break;
		}
	}

	/** 重写返回键 **/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes the activity with a slide-out animation; the event still goes on
		// to `super` below.
		case KeyEvent.KEYCODE_BACK: // 返回键
			finish();
			overridePendingTransition(R.anim.hold, R.anim.push_left_out);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the static `displayedImages` collection of `CAnimateFirstDisplayListener`.
		// Because it is static, it outlives this activity.
		CAnimateFirstDisplayListener.displayedImages.clear();

	}
	
	@Override
	public boolean isCleanStack() {
		return false;
	}
	
}
