/*
 * Shows a web page whose title and URL arrive as the "title" and "url" intent extras, with a back
 * button that finishes the activity.
 */
package com.caltarel.groupdishes.other;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.BaseActivity;

/**
 * 官方微博页面：标题和url由AttentionUs传入
 */
public class AttentionOther extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.attention_other);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webview);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		// Loaded after the WebViewClient is set, so link taps from the first page stay in this
		// view.
		webView.loadUrl(getIntent().getStringExtra("url"));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AttentionOther.this.finish();
			}
		});
	}

	@Override
	public boolean isCleanStack() {
		return false;
	}
}
