/*
 * Text watcher for the all-groups search box that shows the clear button while the box holds text
 * and hides it when the box is empty.
 */
package com.caltarel.groupdishes.group.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.caltarel.groupdishes.group.FoodGroupAll;

/**
 * 搜索框文本改变事件：有内容时显示清除按钮
 */
public class FGSearchTextWatcher implements TextWatcher {

    private FoodGroupAll mFood;

    public FGSearchTextWatcher(FoodGroupAll mFood) {
        this.mFood = mFood;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box through mFood rather than the passed sequence. Prefixing the empty string
        // turns the Editable into a String for the comparison.
        String search = "" + mFood.searchText.getText();
        if (!"".equals(search)) {
            mFood.clear.setVisibility(View.VISIBLE);
        } else {
            mFood.clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same check runs again after the edit is applied.
        String search = "" + mFood.searchText.getText();
        if (!"".equals(search)) {
            mFood.clear.setVisibility(View.VISIBLE);
        } else {
            mFood.clear.setVisibility(View.GONE);
        }
    }

}
