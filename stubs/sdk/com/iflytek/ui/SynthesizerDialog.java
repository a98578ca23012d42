// Stand-in for the iFlytek speech SDK's SynthesizerDialog. The speech service is not rebuilt: the dialog shows
// the text it was given with a 完成 button; the reading ends when the dialog closes, which calls the listener's
// onEnd(null) once.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SynthesizerDialog extends Dialog {
	private final TextView textView;
	private String text;
	private SynthesizerDialogListener listener;
	private boolean reading;

	/**
	 * The SDK dialog passes params to its speech engine, but here it is ignored.
	 */
	public SynthesizerDialog(Context context, String params) {
		super(context);
		setTitle("语音朗读");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		textView = new TextView(context);
		scroll.addView(textView);
		layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button done = new Button(context);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(done);
		setContentView(layout);
	}

	public void setText(String text, String params) {
		this.text = text;
		textView.setText(text);
	}

	/** The text the dialog reads. */
	public String getText() {
		return text;
	}

	public void setListener(SynthesizerDialogListener listener) {
		this.listener = listener;
	}

	/** The voice is the stand-in's own: accepted and unused. */
	public void setVoiceName(String voiceName) {
	}

	/**
	 * Speed and background sound are ignored here, whereas the SDK dialog applies them to the
	 * reading.
	 */
	public void setSpeed(int speed) {
	}

	public void setBackgroundSound(String backgroundSound) {
	}

	/** Nothing is sounding, so pausing and resuming change nothing. */
	public void pause() {
	}

	public void resume() {
	}

	@Override
	public void show() {
		reading = true;
		super.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (reading) {
			reading = false;
			if (listener != null) {
				listener.onEnd(null);
			}
		}
	}
}
