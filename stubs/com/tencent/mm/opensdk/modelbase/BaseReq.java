package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; WeChat pay and sign-in are not rebuilt here); only the members this app calls.
 * A request sent through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    /** One of ConstantsAPI's COMMAND_ values. */
    public abstract int getType();
}
