/*
 * Shows two linked wheels for choosing a filter category and a value in that category. Both are
 * filled from a ';'-separated filterStr passed in the intent. Field 0 lists category codes that
 * become labels, and fields 1 to 8 hold label and id lists for four categories, which are parsed
 * into parallel arrays. Turning the type wheel swaps the value wheel's adapter and resets it to
 * the first item. Turning the value wheel stores the matching id in selValue, and the chosen state
 * lives in the public sel fields that FDOkListener reaches through this activity.
 */
package com.caltarel.groupdishes.food;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.food.listener.FDOkListener;
import com.caltarel.groupdishes.view.ArrayWheelAdapter;
import com.caltarel.groupdishes.view.OnWheelChangedListener;
import com.caltarel.groupdishes.view.WheelView;

public class FilterDialog extends Activity {
	String[] gys = null;
	String[] kws = null;
	String[] times = null;
	String[] diffs = null;
	String[] gysId = null;
	String[] kwsId = null;
	String[] timesId = null;
	String[] diffsId = null;
	/**
	 * Type-wheel labels, in the order of the codes in field 0; an unknown code leaves a null
	 * entry.
	 */
	String[] all = null;
	public String selType = "";
	public String selValue = "0";
	public int selTypeIndex = 0;
	public int selValueIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_dialog);
		String filterStr = getIntent().getStringExtra("filterStr");
		// Fields up to index 8 are read, so a string that passes the length check must still hold
		// at least nine fields.
		String[] filter = filterStr.split(";");
		if(filter != null && filter.length > 1){
			String[] type = filter[0].split(",");
			all = new String[type.length];
			for(int a=0; a<type.length; a++){
				if("gy".equals(type[a])){
					all[a] = "工艺";
				}else if("kw".equals(type[a])){
					all[a] = "口味";
				}else if("md".equals(type[a])){
					all[a] = "难度";
				}else if("mt".equals(type[a])){
					all[a] = "时间";
				}
			}
			gys = filter[1].split(",");
			gysId = filter[2].split(",");
			kws = filter[3].split(",");
			kwsId = filter[4].split(",");
			// Times come from fields 7 and 8 and difficulties from 5 and 6, while the wheel index
			// order is craft, taste, time, difficulty.
			times = filter[7].split(",");
			timesId = filter[8].split(",");
			diffs = filter[5].split(",");
			diffsId = filter[6].split(",");
		}
		final WheelView type = (WheelView) findViewById(R.id.type);
		type.setVisibleItems(5);
		type.setAdapter(new ArrayWheelAdapter<String>(all));
		final WheelView value = (WheelView) findViewById(R.id.value);
		value.setVisibleItems(5);
		selTypeIndex = getIntent().getIntExtra("typeIndex", 0);
		selValueIndex = getIntent().getIntExtra("valueIndex", 0);
		// The value list depends on the passed type index, and an index outside 0 to 3 leaves the
		// value wheel without an adapter.
		switch(selTypeIndex){
			case 0:
				value.setAdapter(new ArrayWheelAdapter<String>(gys));
				break;
			case 1:
				value.setAdapter(new ArrayWheelAdapter<String>(kws));
				break;
			case 2:
				value.setAdapter(new ArrayWheelAdapter<String>(times));
				break;
			case 3:
				value.setAdapter(new ArrayWheelAdapter<String>(diffs));
				break;
		}
		type.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// selType keeps the label, not the code.
				selType = all[newValue];
				selTypeIndex = newValue;
				switch(newValue){
					case 0:
						value.setAdapter(new ArrayWheelAdapter<String>(gys));
						break;
					case 1:
						value.setAdapter(new ArrayWheelAdapter<String>(kws));
						break;
					case 2:
						value.setAdapter(new ArrayWheelAdapter<String>(times));
						break;
					case 3:
						value.setAdapter(new ArrayWheelAdapter<String>(diffs));
						break;
				}
				// Resetting to 0 after swapping adapters keeps the value position inside the new,
				// possibly shorter list.
				value.setCurrentItem(0);
			}
		});
		value.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The id is taken by position from the array parallel to the shown labels. For
				// example, with kws "sweet,sour" and kwsId "3,7", position 1 on the taste category
				// gives selValue "7".
				switch(selTypeIndex){
					case 0:
						selValue = gysId[newValue];
						break;
					case 1:
						selValue = kwsId[newValue];
						break;
					case 2:
						selValue = timesId[newValue];
						break;
					case 3:
						selValue = diffsId[newValue];
						break;
				}
				selValueIndex = newValue;
			} 
		});
		type.setCurrentItem(selTypeIndex);
		// The value is restored after the type, because a type change through the listener resets
		// the value wheel to 0.
		value.setCurrentItem(selValueIndex);
		findViewById(R.id.ok).setOnClickListener(new FDOkListener(this));
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closing here sets no result, so the caller sees a cancelled result.
				FilterDialog.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
