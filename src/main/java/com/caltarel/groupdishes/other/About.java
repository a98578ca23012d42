/*
 * About screen with a single back button that finishes the activity without a custom exit
 * animation; isCleanStack returns false, as on the other secondary screens.
 */
package com.caltarel.groupdishes.other;

import android.os.Bundle;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;

/**
 * 关于
 */
public class About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
