// Stand-in for the iFlytek speech SDK's SynthesizerPlayer. The speech service is not rebuilt: the text is
// recorded in lastText and logged, and the listener is told that playing began and ended.
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SynthesizerPlayer {
	/** The text last given to any player. */
	public static volatile String lastText;

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer();
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		lastText = text;
		Log.i("SynthesizerPlayer", "playText: " + text);
		int length = text == null ? 0 : text.length();
		// All of these callbacks run before playText returns, not as audio plays, as they would in
		// the SDK.
		listener.onPlayBegin();
		listener.onBufferPercent(100, 0, length);
		listener.onPlayPercent(100, 0, length);
		listener.onEnd(null);
	}
}
