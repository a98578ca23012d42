// Stand-in for the iFlytek speech SDK's SpeechError.
package com.iflytek.speech;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;
}
