/*
 * Turns the "make" intent extra into a list of steps, each holding an optional title and image
 * entries, and pages through them in a ViewPager that opens at the "index" extra. The adapter and
 * the page, arrow and play listeners each receive this activity and can reach its public fields
 * such as list, currNum, allNum and playText. Speech goes through one SynthesizerDialog, made in
 * onCreate and reused by synthetizeInSilence.
 */
package com.caltarel.groupdishes.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ui.SynthesizerDialog;
import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.content.adapter.ContentPicAdapter;
import com.caltarel.groupdishes.content.entity.Image;
import com.caltarel.groupdishes.content.listener.CPAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.listener.CPChangeListener;
import com.caltarel.groupdishes.content.listener.CPPlayTextListener;
import com.caltarel.groupdishes.content.listener.CPToLeftListener;
import com.caltarel.groupdishes.content.listener.CPToRightListener;

import java.util.ArrayList;
import java.util.List;

public class ContentPic extends BaseActivity {

	/**
	 * Separates one step from the next in the make text.
	 */
	private static final String LINESUFFIXBYTEXT = "word@#@";
	/**
	 * Separates a step's leading title from its image entries.
	 */
	private static final String IMAGEPRE = "@@##@@img@#@";
	
	public ViewPager viewPager;
	public ContentPicAdapter adapter;
	public TextView title;
	public List<Image> list = new ArrayList<Image>();
	public ImageView toLeft;
	public ImageView toRight;
	public int allNum;
	public int currNum = 0;
	public String make;
	public String playText;
	
	private SynthesizerDialog	ttsDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_pic);
		
		currNum = getIntent().getIntExtra("index", 0);
		make = getIntent().getStringExtra("make");
		// make must be present in the intent; a null extra makes split throw.
		String[] make_array = make.split(LINESUFFIXBYTEXT);
		for (int i = 0; i < make_array.length; i++) {
			String[] array = make_array[i].split(IMAGEPRE);
			Image image = new Image();
			boolean flag = false;
			List<String> imgs = new ArrayList<String>();
			for (int j = 0; j < array.length; j++) {
				array[j] = array[j].replace("@@##@@", "");
				// Empty and "null" pieces are skipped and do not count toward keeping the step.
				if (array[j] == null || "".equals(array[j]) || "null".equals(array[j])) {
					;
				} else {
					if (j == 0) {
						// The title is whatever follows the last '@', so "x@Slice onions" gives
						// "Slice onions"; a first piece starting with "img" is kept whole as an
						// image instead.
						String title = array[j].substring(array[j].lastIndexOf("@") + 1);
						if (array[j].startsWith("img")) {
							imgs.add(array[j]);
						} else {
							image.setTitle(title);
						}
					} else {
						imgs.add(array[j]);
					}
					flag = true;
				}
				Log.i("Activity", "array["+ j + "]" +array[j]);
			}
			// A step whose pieces were all empty is dropped, so list can be shorter than
			// make_array.
			if (flag) {
				image.setImages(imgs);
				list.add(image);
			}
		}
		// Only the first step's title is read aloud; this throws when no step survived, and the
		// title is null when that step began with an image.
		playText = list.get(0).getTitle();
		
		allNum = list.size();
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(new CPChangeListener(this));
		adapter = new ContentPicAdapter(this, list);
		viewPager.setAdapter(adapter);
		// The adapter is set first so that the index has pages to select.
		viewPager.setCurrentItem(currNum);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ContentPic.this.finish();
			}
		});
		findViewById(R.id.play_text).setOnClickListener(new CPPlayTextListener(this));
		toLeft = (ImageView) findViewById(R.id.top_left);
		toLeft.setOnClickListener(new CPToLeftListener(this));
		toRight = (ImageView) findViewById(R.id.top_right);
		toRight.setOnClickListener(new CPToRightListener(this));
		ttsDialog = new SynthesizerDialog(this, "");
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        list = null;
    }

	/**
	 * 静默合成
	 */
	public void synthetizeInSilence() {
		
		ttsDialog.setText(playText, null);
		//发音人选择
		ttsDialog.setVoiceName("xiaoyu");
		//语速选择
		ttsDialog.setSpeed(50);
		//设置背景音
		ttsDialog.setBackgroundSound("0");
		ttsDialog.show();
		ttsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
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
		CPAnimateFirstDisplayListener.displayedImages.clear();
	}
}
