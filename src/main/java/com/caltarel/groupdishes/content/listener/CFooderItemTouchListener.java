/*
 * Treats a touch as a tap when its down and up points lie close together horizontally, then uses
 * the touched view's tag as a title. If that title equals mContent.fooderTitle, Content closes.
 * Any other title opens FooderContent with the current meishi_id when a network is available, or
 * shows a toast when it is not.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.FooderContent;

public class CFooderItemTouchListener implements View.OnTouchListener {
	/**
	 * x and y keep the last down position for this listener, so an up event without a preceding
	 * down is measured against an earlier gesture.
	 */
	float x = 0;
	float y = 0;
	float upx = 0;
	float upy = 0;
	private Content mContent;

	public CFooderItemTouchListener(Content mContent) {
		this.mContent = mContent;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		String fooderTitle = "" + view.getTag();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			x = event.getX();
			y = event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			upx = event.getX();
			upy = event.getY();
			// A tap is a horizontal distance below 5 px either way; only horizontal distance is
			// checked.
			if(Math.abs(x-upx) < 5){
				if(fooderTitle.equals(mContent.fooderTitle)){
					mContent.finish();
				}else{
					if(mContent.isNetWork(mContent)) {
						Intent intent = new Intent(mContent, FooderContent.class);
						intent.putExtra("cpId", Content.meishi_id);
						intent.putExtra("title", fooderTitle);
						mContent.startActivity(intent);
						mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
					}else{
						Toast.makeText(mContent, "没有网络，加载失败", Toast.LENGTH_SHORT).show();
					}
				 }
			}
		}
		return true;
	}
}
