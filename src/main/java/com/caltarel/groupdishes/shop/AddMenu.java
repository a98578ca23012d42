/*
 * Screen for adding a custom shopping item. The name and quantity fields are public and filled in
 * onCreate, then read by AddMenuOkListener when OK is tapped.
 */
package com.caltarel.groupdishes.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.caltarel.groupdishes.shop.listener.AddMenuOkListener;

// 添加自定义食材
public class AddMenu extends BaseActivity {
	// 食材名称
	public EditText name = null;
	// 用量
	public EditText num = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_menu);
		name = (EditText) findViewById(R.id.name);
		num = (EditText) findViewById(R.id.num);
		// The listener is given this activity, so the fields must be assigned before any click.
		findViewById(R.id.ok).setOnClickListener(new AddMenuOkListener(this));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddMenu.this.finish();
			}
		});
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
