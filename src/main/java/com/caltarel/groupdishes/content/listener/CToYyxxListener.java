/*
 * Click handler that records an analytics event and opens FooderContentYyxx for the recipe shown
 * in Content, passing its photo, title, heat and yyxx text, then plays a slide-in transition.
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.FooderContentYyxx;
import com.umeng.analytics.MobclickAgent;

public class CToYyxxListener implements View.OnClickListener {
	private Content mContent;
	public CToYyxxListener(Content mContent){
		this.mContent=mContent;
	}
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent,"RecipeDetailPage", "Yyxx");
		Intent intent=new Intent(mContent, FooderContentYyxx.class);
		intent.putExtra("photo",mContent.content.getNewsPhoto());
		intent.putExtra("name", mContent.content.getTitle());
		// Heat and its description travel as one string joined by ";", e.g. a heat of 120 and a
		// description of "kcal" give "120;kcal".
		intent.putExtra("heat",mContent.content.getHeat()+";"+mContent.content.getHeatDesc());
		intent.putExtra("yyxx",mContent.yyxxStr);
		
		mContent.startActivityForResult(intent, 1);
		mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}

}
