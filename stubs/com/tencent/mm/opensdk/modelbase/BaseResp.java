package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; WeChat pay and sign-in are not rebuilt here); only the members this app calls.
 * A response handed back to IWXAPIEventHandler.onResp; it travels in an Intent's extras.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /**
     * The real SDK's bundle keys differ, so only this stub's bundles read back.
     */
    public static final String KEY_TYPE = "wx_standin_resp_type";
    private static final String KEY_ERR_CODE = "wx_standin_err_code";
    private static final String KEY_ERR_STR = "wx_standin_err_str";

    public int errCode;
    public String errStr;

    /** One of ConstantsAPI's COMMAND_ values. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        if (bundle != null) {
            errCode = bundle.getInt(KEY_ERR_CODE);
            errStr = bundle.getString(KEY_ERR_STR);
        }
    }
}
