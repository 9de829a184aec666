package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; WeChat pay and sign-in are not rebuilt here); only the members this app calls.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends a request; the answer comes back to the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands a response carried by the intent to handler.onResp; false if it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
