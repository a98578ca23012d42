// Stand-in for the iFlytek speech SDK's SynthesizerPlayerListener.
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
	void onBufferPercent(int percent, int beginPos, int endPos);

	void onPlayPercent(int percent, int beginPos, int endPos);

	void onPlayBegin();

	void onPlayPaused();

	void onPlayResumed();

	void onEnd(SpeechError error);
}
