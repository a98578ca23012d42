/*
 * Click handler that records an analytics event and opens FooderContentYyxx for the ingredient in
 * FooderContent, for result with request code 1. It fills the same four keys as CToYyxxListener
 * through a Bundle; the name comes from mContent.name and the heat joins getHeat and getHeatWord
 * with ";".
 */
package com.caltarel.groupdishes.content.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.content.FooderContent;
import com.caltarel.groupdishes.content.FooderContentYyxx;
import com.umeng.analytics.MobclickAgent;

public class FCToYyxxListener implements View.OnClickListener {
	private FooderContent mContent;
	public FCToYyxxListener(FooderContent mContent){
		this.mContent=mContent;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mContent,"MaterialPage", "Yyxx");
		Intent intent=new Intent(mContent, FooderContentYyxx.class);
		Bundle bundle = new Bundle();
		bundle.putString("photo", mContent.shicai.getImg());
		bundle.putString("name", mContent.name);
		bundle.putString("heat",mContent.shicai.getHeat()+";"+mContent.shicai.getHeatWord());
		bundle.putString("yyxx", mContent.yyxxStr);
		intent.putExtras(bundle);
		mContent.startActivityForResult(intent, 1);
		mContent.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
	}

}
