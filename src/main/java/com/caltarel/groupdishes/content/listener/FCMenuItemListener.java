package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.FooderContent;

/**
 * Touch handler for the rows of mContent.fooders. Each row's pic view carries the item position as a
 * decimal integer in its tag.
 */
public class FCMenuItemListener implements View.OnTouchListener {

	private FooderContent mContent;

	float x,y;
	float upx,upy;
	
	public FCMenuItemListener(FooderContent mContent) {
		this.mContent = mContent;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			x=event.getX();
			y=event.getY();
		}
			
		
		if(event.getAction()==MotionEvent.ACTION_UP){
			upx=event.getX();
			upy=event.getY();
			// Counts as a tap when x moved less than 5 px either way.
			if(Math.abs(x-upx)<5){
				String tag=view.findViewById(R.id.pic).getTag()+"";
				int position=Integer.parseInt(tag);
				// Tapping the recipe already shown closes this screen instead of opening a
				// duplicate.
				if(mContent.fooders.get(position).getId().equals(mContent.cpId)){
					mContent.finish();
				}else{
					Intent intent = new Intent(mContent, Content.class);
					
					intent.putExtra("fooderTitle", mContent.name);
					intent.putExtra("meishi_id", mContent.fooders.get(position).getId());
					mContent.startActivity(intent);
					mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
				}
				

			}
		}	
		
		return true;
	}

}
