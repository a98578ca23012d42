// Stand-in for the Umeng feedback SDK: opens a plain feedback screen; nothing is synced with a server.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** No replies to fetch: there is no feedback server. */
	public void sync() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ConversationActivity.class));
	}
}
