/*
 * Toggles delete mode on the favourites of the tab that Collect.type names. The clicked view's tag
 * holds the current state, either "编辑" (edit) or "完成" (done). Entering edit mode sets showDel on
 * every item and swaps in the done icon. Leaving it clears showDel and restores the edit icon.
 * Each adapter is refreshed only if it exists.
 */
package com.caltarel.groupdishes.collect.listener;

import android.view.View;
import android.view.View.OnClickListener;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.collect.Collect;

public class CollectEditListener implements OnClickListener {

    private Collect mCollect;
    
    public CollectEditListener(Collect list){
    	mCollect = list;
    }
	@Override
	public void onClick(View v) {
		// Any tag other than "编辑", including a null tag, takes the else branch and leaves edit
		// mode.
		if("编辑".equals(""+v.getTag())){
			// Any type other than "menu" falls through to the fooder list and its adapter.
			if("menu".equals(mCollect.type)){
				for(int i=0;i<mCollect.menuFav.size();i++){
					mCollect.menuFav.get(i).setShowDel(true);
				}
				if(mCollect.mMenuAdapter!= null){
					mCollect.mMenuAdapter.notifyDataSetChanged();
				}
			}else{
				for(int i=0;i<mCollect.fooderFav.size();i++){
					mCollect.fooderFav.get(i).setShowDel(true);
				}
				if(mCollect.mFooderAdapter!= null){
					mCollect.mFooderAdapter.notifyDataSetChanged();
				}
			}
			mCollect.edit.setImageResource(R.drawable.food_okxml);
			v.setTag("完成");
		}else{
			if("menu".equals(mCollect.type)){
				for(int i=0;i<mCollect.menuFav.size();i++){
					mCollect.menuFav.get(i).setShowDel(false);
				}
				if(mCollect.mMenuAdapter!= null){
					mCollect.mMenuAdapter.notifyDataSetChanged();
				}
			}else{
				for(int i=0;i<mCollect.fooderFav.size();i++){
					mCollect.fooderFav.get(i).setShowDel(false);
				}
				if(mCollect.mFooderAdapter!= null){
					mCollect.mFooderAdapter.notifyDataSetChanged();
				}
			}
			mCollect.edit.setImageResource(R.drawable.food_editxml);
			v.setTag("编辑");
		}

	}

}
