// Stand-in for the Umeng socialize SDK's RequestType.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
