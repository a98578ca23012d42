// Stand-in for the WeChat SDK's BaseResp.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
}
