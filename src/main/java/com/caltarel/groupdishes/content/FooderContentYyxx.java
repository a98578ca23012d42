/*
 * Shows nutrition details passed in the launching intent: "yyxx" is parsed into Yyxx entries,
 * "heat" is split on ';', and photo, id, flag and name are copied into public fields before
 * FooderContentYyxxTask is started with this activity. A child screen that finishes with result
 * code 2 makes this screen return 2 and close as well, so that code passes back through a chain of
 * screens.
 */
package com.caltarel.groupdishes.content;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.content.entity.Yyxx;
import com.caltarel.groupdishes.content.listener.FCYAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.task.FooderContentYyxxTask;

import java.util.ArrayList;

public class FooderContentYyxx extends BaseActivity {

	public ScrollView scrollView;
	public TextView title;
	public ArrayList<Yyxx> list = new ArrayList<Yyxx>();
	public String topPic;
	public String[] heat;
	public String name;
	public String id;
	public String flag;
	private String yyxxStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fooder_content_yyxx);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		// The intent must carry extras; getExtras returns null otherwise and the next line throws.
		Bundle bundle = getIntent().getExtras();
		//获取营养信息
		yyxxStr = bundle.getString("yyxx");
		Log.i("Activity", "yyxx"+yyxxStr);
		
		String[] yyxxs = null;
		// A missing or empty string leaves list empty rather than failing.
		if (yyxxStr != null && !"".equals(yyxxStr)) {
			yyxxs = yyxxStr.split(";;");
		}
		if (yyxxs != null) {
			for (int i = 0;i< yyxxs.length;i++) {
				
				// Each entry needs at least three ':' fields, and extra fields are ignored. Trailing
				// empty fields are kept, so "Fat:3g:" yields an empty required field.
				String[] yyxxInfo = yyxxs[i].split(":", -1);
				Yyxx yyxx = new Yyxx();
				// For "Protein:12g:60g" this sets name "Protein", content "12g" and required
				// "60g".
				yyxx.setName(yyxxInfo[0]);
				yyxx.setContent(yyxxInfo[1]);
				yyxx.setRequired(yyxxInfo[2]);
				list.add(yyxx);
				
			}
		}
		topPic = bundle.getString("photo");
		// heat must be present; a missing key gives null and split throws.
		heat = bundle.getString("heat").split(";");
		id = bundle.getString("id");
		flag = bundle.getString("flag");
		name = bundle.getString("name");
		
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		title = (TextView) findViewById(R.id.title);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FooderContentYyxx.this.finish();
			}
			
		});
		// Opaque light grey.
		findViewById(R.id.title2).setBackgroundColor(Color.argb(255,245,245,245));
		new FooderContentYyxxTask(FooderContentYyxx.this).execute();
	} 

    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keys on resultCode, not requestCode, so any child returning 2 closes this screen with
		// the same code.
		switch (resultCode) {
		case 2:
			setResult(2);
			finish();
			break;
		default:
			break;
		}

	}
	
	public void showLoadFailureDialog(){
		new AlertDialog.Builder(FooderContentYyxx.this)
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
	
	public void scrollTo(final int y) {
		// Posted so the scroll runs after layout already queued on the UI thread; y is in pixels
		// from the top.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, y);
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
		// back press.
		FCYAnimateFirstDisplayListener.displayedImages.clear();
	}
}
