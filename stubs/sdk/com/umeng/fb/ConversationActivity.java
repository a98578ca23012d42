// Stand-in for the Umeng feedback screen: a text box and a send button built in code; sending only thanks the
// user and closes, as there is no feedback server.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ConversationActivity extends Activity {
	/** The text of the last feedback sent. */
	public static String lastFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText content = new EditText(this);
		content.setHint("请输入您的意见和建议");
		content.setMinLines(4);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastFeedback = content.getText().toString();
				Toast.makeText(ConversationActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		layout.addView(content);
		layout.addView(send);
		setContentView(layout);
	}
}
