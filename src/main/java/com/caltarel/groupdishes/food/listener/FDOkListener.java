/*
 * OK-button handler for FilterDialog. It copies the selected type and value, each with its index,
 * into the dialog's own intent, returns that intent as result code 1 and closes the dialog.
 */
package com.caltarel.groupdishes.food.listener;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.caltarel.groupdishes.food.FilterDialog;

public class FDOkListener implements OnClickListener {
	private static final String TAG = "Listener";
	private FilterDialog mDialog;
	
	public FDOkListener(FilterDialog filterDialog) {
		this.mDialog = filterDialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent =  mDialog.getIntent();
		intent.putExtra("type", mDialog.selType);
		intent.putExtra("typeIndex", mDialog.selTypeIndex);
		
		intent.putExtra("value", mDialog.selValue);
		intent.putExtra("valueIndex", mDialog.selValueIndex);
		
		// The caller receives code 1 and these four extras; the intent is the one that launched
		// the dialog, with the extras added to it.
		mDialog.setResult(1, intent);
		mDialog.finish();
		
	}
	
}
