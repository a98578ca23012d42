/*
 * Watches the name field on AddFood. On each edit it hides the image area, shows the suggestion
 * area and list, and starts an AFWordAssociationTask whenever the field is non-empty. The clear
 * button is shown only while text is present.
 */
package com.caltarel.groupdishes.food.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.caltarel.groupdishes.food.AddFood;
import com.caltarel.groupdishes.food.task.AFWordAssociationTask;

import java.util.List;

public class AddFoodNameWatcher implements TextWatcher {
	private AddFood mFood;
	
	public AddFoodNameWatcher(AddFood activity) {
		this.mFood = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Runs before every edit, deletions included, so suggestions replace the image area as
		// soon as typing starts.
		mFood.associationLayout.setVisibility(View.VISIBLE);
		mFood.imgLayout.setVisibility(View.GONE);
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mFood.listview.setVisibility(View.VISIBLE);
		// Reads the field itself rather than s, and concatenation with an empty string turns the
		// Editable into a String.
		String word = mFood.name.getText() + "";
		if (!"".equals(word)) {
			// A new task starts on every non-empty change; nothing here cancels earlier ones.
			AFWordAssociationTask task = new AFWordAssociationTask(mFood);
			task.execute(new List[]{});
			mFood.clear.setVisibility(View.VISIBLE);
		}else {
			mFood.clear.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear-button check is repeated once the edit has been applied.
		String word = mFood.name.getText() + "";
		if (!"".equals(word)) {
			mFood.clear.setVisibility(View.VISIBLE);
		}else {
			mFood.clear.setVisibility(View.GONE);
		}
		
	}

}
