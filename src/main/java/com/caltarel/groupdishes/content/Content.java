/*
 * Shows one recipe page. onCreate binds the views, attaches listener objects to the buttons and
 * starts LoadContentTask with this activity. Storage work runs on a single-thread executor:
 * Execute queues a shopping-list lookup and then recentlyViewed queues a save to the history
 * table, so the two run one after the other. The lookup reports back through mHandler, whose codes
 * 1 to 4 set the icon, colour and tag of the collect and shopping-list buttons. onDestroy shuts
 * down the executor, stops phone-state callbacks and drops the loaded data.
 */
package com.caltarel.groupdishes.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.ui.SynthesizerDialog;
import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.base.DBData;
import com.caltarel.groupdishes.base.DBHelper;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.TreatRom;
import com.caltarel.groupdishes.collect.entity.Fav;
import com.caltarel.groupdishes.content.adapter.GridViewAdapter;
import com.caltarel.groupdishes.content.entity.NewsContent;
import com.caltarel.groupdishes.content.listener.CAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.listener.CCollectTouchListener;
import com.caltarel.groupdishes.content.listener.CCommentTouchListener;
import com.caltarel.groupdishes.content.listener.CMoreTouchListener;
import com.caltarel.groupdishes.content.listener.CMyPhoneStateListener;
import com.caltarel.groupdishes.content.listener.COnTouchListener;
import com.caltarel.groupdishes.content.listener.CShareTouchListener;
import com.caltarel.groupdishes.content.listener.CShopListListener;
import com.caltarel.groupdishes.content.listener.CSynthesizeListener;
import com.caltarel.groupdishes.content.listener.CToCommentListListener;
import com.caltarel.groupdishes.content.listener.CToCommentListener;
import com.caltarel.groupdishes.content.listener.CToUploadMenuListener;
import com.caltarel.groupdishes.content.task.LoadContentTask;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Content extends BaseActivity {
	public boolean collectCan;   //收藏开关
	public boolean sharedCan;   //分享开关
	public boolean moreCan;     //更多开关
	public TextView collects; //收藏
	public TextView share;   //分享
	public TextView more;  //更多
	public TextView toComment; //去评论
	public SynthesizerDialog ttsDialog;  // 语音合成对话框
	public CMyPhoneStateListener phoneListener;  // 来电时暂停朗读
	public TextView textVote;
	public LinearLayout vote;     //投票
	public ImageView upload;    //上传菜谱
	public ImageView commentHead;
	public TextView addShoppingList;    //添加到购物清单
	/**
	 * One worker thread, so jobs run one at a time in the order they are queued.
	 */
	public ExecutorService exec = Executors.newSingleThreadExecutor();
	public String fooderTitle;
	public NewsContent content = new NewsContent();
	public ArrayList<Dishes> list = new ArrayList<Dishes>();
	public List<Shop> shoppingList = new ArrayList<Shop>();
	public static final String STitle = "showmsg_title";
    public static final String SMessage = "showmsg_message";
    public static final String BAThumbData = "showmsg_thumb_data";
	public LinearLayout bottom;
	public LinearLayout shicaiItem;
	public LinearLayout imgContent = null;
	public LinearLayout commentList;
	public ScrollView scrollView;
	public LinearLayout imgMain; //存放菜谱图片的
	
	public GridViewAdapter galAdapter;//图片适配器
	public boolean isArticle = false;
	public static final String ISDOWNLOAD = "IsDownLoad";
	public static final String ISWIDGET = "widget";
	public boolean isPlay = false;
	public String source = "";  //要转意的文本内容
	public LinearLayout nutritationInfo;
	public int font_red;
	/**
	 * Static, so it is shared by every Content instance; onCreate and onResume set it to the
	 * page's own id. Background jobs take the page's own id instead, as another page may have
	 * set this one since.
	 */
	public static String meishi_id;//菜谱id
	/**
	 * Stays 0 until onCreate reads the screen width.
	 */
	public int width = 0;
	public StringBuffer sendContent;//短文本
	public int marginLeft;
	public String yyxxStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which return null until a layout is set.
		setContentView(R.layout.content);
		fooderTitle = getIntent().getStringExtra("fooderTitle");
		collectCan = true;
		sharedCan  = true;
		moreCan    = true;
		bottom = (LinearLayout) findViewById(R.id.bottom);
		shicaiItem = (LinearLayout) findViewById(R.id.shicaipanel);
		imgContent = (LinearLayout) findViewById(R.id.img_content);
		commentList = (LinearLayout) findViewById(R.id.comment_list);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		imgMain = (LinearLayout) findViewById(R.id.img_main);
		vote = (LinearLayout) findViewById(R.id.vote);
		addShoppingList = (TextView) findViewById(R.id.add_shoppinglist);
		commentHead = (ImageView) findViewById(R.id.comment_head);
		textVote = (TextView) findViewById(R.id.text_vote);
		upload = (ImageView) findViewById(R.id.upload);
		more = (TextView) findViewById(R.id.more);
		share = (TextView) findViewById(R.id.share);
		collects = (TextView) findViewById(R.id.collects);
		toComment = (TextView) findViewById(R.id.to_comment);
		meishi_id = getIntent().getStringExtra("meishi_id");
		width = getwidth();//获得屏幕宽度
		findViewById(R.id.scrollview).scrollTo(0, 0);//以最佳位置加载
		upload.setOnClickListener(new CToUploadMenuListener(this));
		commentList.setOnClickListener(new CCommentTouchListener(this));
		addShoppingList.setOnClickListener(new CShopListListener(this));
		share.setOnClickListener(new CShareTouchListener(this));
		collects.setOnTouchListener(new CCollectTouchListener(this,
				"Collection"));
		more.setOnClickListener(new CMoreTouchListener(this));
		meishi_id = getIntent().getStringExtra("meishi_id");
		width = getwidth();
		font_red = Color.argb(255, 255, 218, 218);
		sendContent = new StringBuffer();
		scrollView.setOnTouchListener(new COnTouchListener(this));
		toComment.setOnClickListener(new CToCommentListListener(this));
	    // Made once with empty text; the play button sets the real text on each click.
	    ttsDialog = new SynthesizerDialog(this, "");
	    // onDestroy passes this same instance to TelephonyManager.listen with LISTEN_NONE, so it
	    // has to be the instance that was registered for its callbacks to stop.
	    phoneListener = new CMyPhoneStateListener(this);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		//语音
		findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(Content.this, "RecipeDetailPage", "TopRightVoice");
				 // 文本
			   ttsDialog.setText(source, null);
			   // 设置监听
		       ttsDialog.setListener(new CSynthesizeListener(Content.this));
			   // Text and listener are set on every click just before showing, so the dialog reads
			   // source as it is now, not as it was in onCreate.
			   ttsDialog.show();
			}
		});
		
		
		findViewById(R.id.edt_pl).setOnClickListener(new CToCommentListener(this));
		// Started only after every view and listener above is in place.
		new LoadContentTask(this).execute();//开启网络线程
		MobclickAgent.onEvent(this, "RecipeDetailPage");//友盟统计页面事件
	}

	/**
	 * 到购物清单中去查找是否有数据
	 */
	public void Execute() {
		// The stored list is read off the main thread, and the outcome reaches the views only as
		// mHandler messages, because views must be changed on the main thread.
		exec.execute(new Runnable() {
			@Override
			public void run() {
				String meishi_id = getIntent().getStringExtra("meishi_id");
				/***读出清单***/
				List _shoppingList = (List) TreatRom
						.Reader("/data/data/com.caltarel.groupdishes/shoplist.code");
				Log.i("Activity", "shoppinglist  list=" + _shoppingList);
				// No stored list, or no id, sends no message, so the button keeps its current
				// look.
				if (_shoppingList != null && meishi_id != null
						&& !"".equals(meishi_id)) {
					// Each entry before a match posts 4, and a match posts 3 and stops, so the
					// last message handled decides the look. For entries a, b, c and id b the
					// handler gets 4 then 3; for id d it gets 4 three times. An empty list posts
					// nothing.
					for (int j = 0; j < _shoppingList.size(); j++) {
						if (meishi_id.equals(((Shop) _shoppingList.get(j)).getId())) {
							mHandler.sendEmptyMessage(3);
							break;
						}else{
							mHandler.sendEmptyMessage(4);
						}
					}
				} else {
					return;
				}

			}
		});
		// Queued on the same executor after the lookup, so the history save runs once that job
		// ends.
		recentlyViewed();//保存到近期数据
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may change
	 * views. Each case gives the button the icon and colour for its state, blue for present and
	 * grey for absent, and a tag holding the label of the opposite action.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Drawable drawable = null;//收藏与添加购物清单
			Drawable drawable1 = null;
			switch (msg.what) {
			// 在收藏夹中有数据
			case 1:
				collects.setTag("取消收藏");//收藏tag
				drawable = getResources().getDrawable(R.drawable.bot_col_icon_down);//描绘
				//对图片的锁定位置进行赋值描绘
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				collects.setCompoundDrawables(null, drawable, null, null);//给图片赋值位置
				collects.setTextColor(Color.argb(255, 91, 168, 237));//蓝色
				break;
			// 在收藏夹中没有数据
			case 2:
				// setCompoundDrawables needs the bounds set first, otherwise the drawable is not
				// drawn.
				drawable1 = getResources().getDrawable(R.drawable.bot_col_icon);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				collects.setCompoundDrawables(null, drawable1, null, null);
				collects.setTag("加入收藏");
				collects.setTextColor(Color.argb(255, 191, 191, 191));
				break;
			// 在购物清单中有数据
			case 3:
				Drawable drawable2 = getResources().getDrawable(R.drawable.bot_shop_icon_down);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				addShoppingList.setCompoundDrawables(null, drawable2, null, null);
				addShoppingList.setTextColor(Color.argb(255, 91, 168, 237));//蓝色
				addShoppingList.setTag("移出购物清单");
				break;
			// 在购物清单中没有数据
			case 4:
				Drawable drawable3 = getResources().getDrawable(R.drawable.bot_shop_icon);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				addShoppingList.setCompoundDrawables(null, drawable3, null, null);
				addShoppingList.setTextColor(Color.argb(255, 191, 191, 191));
				addShoppingList.setTag("添加到购物清单");
				break;
			}
		}
	};

	/**
	 * 近期观看
	 */
	public void recentlyViewed() {
		// Saves the loaded recipe as a row in the fav table of the meishi database on the executor
		// thread, first deleting rows selected by contentid equal to this recipe's id.
		exec.execute(new Runnable() {
			@Override
			public void run() {
				List<Fav> favList = new ArrayList<Fav>();
				// Read once, so a job already past this check keeps the page's content when
				// onDestroy sets the field to null. Nothing is saved when there is no title, for
				// example before loading has finished or after onDestroy.
				NewsContent content = Content.this.content;
				if (content == null || content.getTitle() == null
						|| "".equals(content.getTitle())) {
					return;
				} 
				Fav fav = new Fav();
				fav.setTitle(content.getTitle());//例：麻辣香锅
				fav.setTitlePic(content.getTitlePic());
				fav.setcId(content.getId()+"");//重要
				fav.setGongyi(content.getGongyi());
				fav.setMakeDiff(content.getMakeDiff());
				fav.setMakeTime(content.getMakeTime());
				fav.setKouwei(content.getKouwei());
				// A null summary is stored as an empty string; otherwise it is decoded with the
				// recipe id first.
				fav.setSmallText(
						content.getSmallText() != null ? MyUtils.decodeMeishiString(content.getId(), content.getSmallText()): ""
						);
				
				Log.i("Activity", "Title " + content.getTitle() + " TitlePic "
						+ content.getTitlePic() + " Id " + content.getId());
				SQLiteDatabase db = DBData.getMeishiDb(Content.this);
				//先删除有相同id的菜谱信息
				DBHelper.DeleteFav(db, "contentid=" + content.getId());
				//获得当前有多少个数据库的数据
				int cnt = DBHelper.queryFavCount(db);
				// The cap is checked after the delete: at exactly 200 rows the row with the
				// smallest id goes, so 200 drops to 199 and the insert brings it back to 200.
				if (cnt == 200) {
					//如果达到最大值，则删除第一条数据
					String sql = "delete from fav where id = ( select  id from fav order by id limit 0,1)";
					DBHelper.DeleteFavBySql(db, sql);
				}
				favList.add(fav);
				//往数据库中插入数据
				DBHelper.insertFav(db, favList);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		meishi_id = getIntent().getStringExtra("meishi_id");
		Log.i("Activity", "meishi_id="+meishi_id);
	    Log.i("Activity", "meishi_id="+meishi_id);
	}
	//显示内容为str的提示框
	public void ShowDialog(String str) {
		// Confirming finishes the activity, so each message shown this way also closes the page.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(str)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						finish();
					}
				}).create().show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Jobs still queued then see content as null and return early; the worker thread ends
		// once they have run.
		exec.shutdown();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// list and shoppingList become null too, so code that may run after onDestroy has to check
		// them.
		content = null;
		list = null;
		shoppingList = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 2 and finishes; super.onKeyDown still runs afterwards, for back and for
		// every other key.
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			setResult(2);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 5 from a child screen is passed on, closing this page as well; other
		// codes are ignored.
		switch(resultCode){
			case 5:
				setResult(5);
				finish();
				break;
		}
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// displayedImages is static, so this clear affects every page that uses that listener, not
		// only this one.
		CAnimateFirstDisplayListener.displayedImages.clear();
	}
}
