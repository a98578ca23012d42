/*
 * Screen for writing one comment on the item given by the "id" extra: it shows the user's avatar,
 * a text field and sixteen quick phrases laid out three per row. Tapping a phrase appends it to
 * the field through CommentTxtListener, and the ok button hands the text to SendCommentListener.
 * Leaving with back clears the fade-in record kept by CAnimateFirstDisplayListener.
 */
package com.caltarel.groupdishes.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.comment.listener.CAnimateFirstDisplayListener;
import com.caltarel.groupdishes.comment.listener.CommentOnTouchListener;
import com.caltarel.groupdishes.comment.listener.CommentTxtListener;
import com.caltarel.groupdishes.comment.listener.SendCommentListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CommentText extends BaseActivity {
	public EditText text;
	private ImageView head;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	private LinearLayout content;
	/**
	 * Each phrase's index is stored as the tag of its button and parsed back by
	 * CommentTxtListener, so the order here fixes which text a button adds.
	 */
	public String[] COMMENTS = {
			"超赞", "很好", "想做", 
			"想吃", "喜欢", "有创意", 
			"步骤清晰", "描述易懂", "配图精美", 
			"勾人食欲", "一般", "较差",
			"不喜欢", "没食欲", "缺图少字",
			"讲解不清"};
	public String id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		id = this.getIntent().getStringExtra("id");
		text = (EditText) findViewById(R.id.text);
		LinearLayout main = (LinearLayout) findViewById(R.id.main);
		main.setOnTouchListener(new CommentOnTouchListener(this));
		head = (ImageView) findViewById(R.id.head);
		content = (LinearLayout) findViewById(R.id.content);
		text = (EditText) findViewById(R.id.text);
		findViewById(R.id.ok).setOnClickListener(new SendCommentListener(this));
		
		LinearLayout l = null;
		// The avatar URL comes from the "userhead" preference; a missing or empty value shows the
		// avatar drawable through showImageForEmptyUri.
		String path = helper.getValue("userhead");
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.avatar)
		.showImageForEmptyUri(R.drawable.avatar)
		.showImageOnFail(R.drawable.avatar)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		// The listener fades the avatar in the first time its URL is shown and drives the given
		// progress bar while it loads.
		imageLoader.displayImage(path,head, options, new CAnimateFirstDisplayListener(CommentText.this),new ProgressBar(this),true);

		int phoneWidth = getwidth();
		// Already in pixels: for example, a 720 px wide screen gives 720/3-65 = 175 px.
		int width = phoneWidth/3-65;
		// 每行三个快捷评论按钮
		for(int i=0;i<COMMENTS.length;i++){
			TextView t = new TextView(this);
			t.setTextSize(15);
			t.setText(COMMENTS[i]);
			t.setGravity(Gravity.CENTER);
			t.setTextColor(Color.BLACK);
			t.setBackgroundResource(R.drawable.yellow_btn);
			t.setPadding(0, 10, 0, 10);
			// The tag is the index as a string, e.g. "4" for the fifth phrase.
			t.setTag(i+"");
			t.setOnClickListener(new CommentTxtListener(this));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each button gets 5 px margins on all four sides.
			lp.setMargins(5, 5, 5, 5);
			// A new row starts at every third index and the finished row is added first: i=3 adds
			// the row holding 0–2, so with 16 phrases the rows are 0–2, 3–5, 6–8, 9–11, 12–14 and
			// 15 alone.
			if(i%3==0){
				if(i!=0){
					content.addView(l);
				}
				l = new LinearLayout(this);
				l.setOrientation(LinearLayout.HORIZONTAL);
			}
			l.addView(t,lp);
		}
		// The loop never adds the row it is filling, so the last one, full or partial, is added
		// here; l stays null only when COMMENTS is empty.
		if(l!=null){
			content.addView(l);
		}
	}
	
	public void onBackPressed() {
	    super.onBackPressed();
	    // Clearing the list makes the avatar fade in again on the next visit.
	    CAnimateFirstDisplayListener.displayedImages.clear();
	}
	public boolean isCleanStack(){
		return false;
	}
}
