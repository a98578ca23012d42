/*
 * An Android screen offering two "follow us" links and a back button. Each link logs an analytics
 * event and opens AttentionOther with a "title" and a "url" extra, sliding in with the
 * push_left_in animation. Back simply finishes the activity.
 */
package com.caltarel.groupdishes.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AttentionUs extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.attention_us);
		
		findViewById(R.id.attention_qq).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AttentionUs.this,"SettingPage","AttentionUsTecent");
				// AttentionOther receives the page only through the "title" and "url" extras, so
				// both keys must match what that screen reads.
				Intent intent = new Intent(AttentionUs.this,AttentionOther.class);
				intent.putExtra("title", "示例官方微博");
				intent.putExtra("url", "http://t.qq.com/exampleaccount");
				startActivity(intent);
				AttentionUs.this.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AttentionUs.this.finish();
			}
		});
		
		findViewById(R.id.attention_sina).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AttentionUs.this,"SettingPage","AttentionUsSina");
				// This is the same flow as the first link, except for the event label and the
				// target URL.
				Intent intent = new Intent(AttentionUs.this,AttentionOther.class);
				intent.putExtra("title", "示例官方微博");
				intent.putExtra("url", "http://login.weibo.cn/login/?ns=1&revalid=2&backURL=http://weibo.cn/exampleaccount?vt=4");
				startActivity(intent);
				AttentionUs.this.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
			}
		});
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
