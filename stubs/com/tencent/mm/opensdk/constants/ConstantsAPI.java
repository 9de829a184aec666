package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; WeChat pay and sign-in are not rebuilt here); only the members this app calls.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
