/*
 * Waits for the speech dialog session to end, then reads the recipe screen's source text aloud
 * with an iFlytek synthesizer player.
 */
package com.caltarel.groupdishes.content.listener;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.SynthesizerDialogListener;
import com.caltarel.groupdishes.content.Content;

public class CSynthesizeListener implements SynthesizerDialogListener {
	private static final String TAG = "Listener";
	private Content mContent;
	private Toast mToast = null;

	/**
	 * 构造方法
	 * 
	 * @param c
	 */
	public CSynthesizeListener(Content c) {
		this.mContent = c;
		mToast = new Toast(mContent);
	}

	@Override
	public void onEnd(SpeechError error) {

		Log.i(TAG, "source=" + mContent.source);
		// A new player is made on every end callback, and it plays whatever error the dialog
		// reported, since error is never examined.
		SynthesizerPlayer player = SynthesizerPlayer.createSynthesizerPlayer(
				mContent,
				"appid=YOUR_IFLYTEK_APP_ID");

		// No playback parameters are passed.
		String playerParamter = null;

		// Every progress and state callback of the player is empty, so the screen gets no feedback
		// during playback.
		player.playText(mContent.source, playerParamter,
				new SynthesizerPlayerListener() {
					// 缓冲进度回调
					public void onBufferPercent(int percent, int beginPos,
							int endPos) {
					}

					// 播放进度回调
					public void onPlayPercent(int percent, int beginPos,
							int endPos) {
					}

					// 开始播放回调
					public void onPlayBegin() {
					}

					// 暂停播放回调
					public void onPlayPaused() {
					}

					// 恢复播放回调
					public void onPlayResumed(){
					}

					// 会话结束回调
					public void onEnd(SpeechError error) {
					}
				});
	}

	/**
	 * Builds the toast by hand: a Toast made with its constructor has no view, so a TextView
	 * inside a LinearLayout is set before show.
	 */
	private void showToast(String toastTxt) {

		Toast t = new Toast(mContent);
		t.setDuration(Toast.LENGTH_SHORT);

		LinearLayout layout = new LinearLayout(mContent);
		TextView textView = new TextView(mContent);
		textView.setText(toastTxt);
		layout.addView(textView);
		t.setView(layout);
		t.show();
	}
}
