// Stand-in for the WeChat pay SDK (a billing service not available here); see stubs/ in README.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
