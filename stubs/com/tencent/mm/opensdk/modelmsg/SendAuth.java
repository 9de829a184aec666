package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; WeChat pay and sign-in are not rebuilt here); only the members this app calls.
 * WeChat sign-in; only its response is used.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wx_standin_auth_code";

        /** The sign-in code the app trades for a token; set when errCode is 0. */
        public String code;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            if (bundle != null) {
                code = bundle.getString(KEY_CODE);
            }
        }
    }
}
