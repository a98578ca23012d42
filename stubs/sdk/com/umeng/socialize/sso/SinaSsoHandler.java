// Stand-in for the Umeng socialize SDK's Sina single sign-on handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

/**
 * Empty body here, unlike the SDK's Sina sign-on handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
