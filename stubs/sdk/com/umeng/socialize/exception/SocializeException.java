// Stand-in for the Umeng socialize SDK's SocializeException.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;
}
