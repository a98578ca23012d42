/*
 * Hands the list text in sendContent to the device's SMS composer through an ACTION_SENDTO intent
 * with an smsto: URI and the sms_body extra. When there is no text it only shows a toast. Every
 * click is logged to analytics first.
 */
package com.caltarel.groupdishes.shop.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.shop.ShoppingList;
import com.umeng.analytics.MobclickAgent;

/*****
 * 购物清单发送事件监听<br>
 * 跳转至短信页面
 ******/
public class SendListListener implements View.OnClickListener {

	private ShoppingList mList;
	
	/******
	 * @param mList 购物清单对象
	 * ******/
	public SendListListener(ShoppingList mList) {
		this.mList = mList;
	}

	/*****
	 * 将购物清单内容发送至短信页面
	 * ******/
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(mList, "ShopListPage", "ListSendToPhone");
		// Content made only of whitespace is treated the same as no list.
		if (mList.sendContent == null || "".equals((mList.sendContent+"").trim())) {
			Toast.makeText(mList, "没有清单", Toast.LENGTH_SHORT).show();
		} else {
			//创建Uri
			Uri smsToUri = Uri.parse("smsto:");
			//创建Intent
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			//设置短信内容
			mIntent.putExtra("sms_body", mList.sendContent);
			//跳转至发送界面
			mList.startActivity(mIntent);
			mList.overridePendingTransition(R.anim.push_left_in,R.anim.hold);
		}
	}

}
