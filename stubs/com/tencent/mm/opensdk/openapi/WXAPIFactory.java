package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; WeChat pay and sign-in are not rebuilt here); only the members this app calls.
 * No WeChat is reached: every PayReq is answered unpaid (ERR_USER_CANCEL) by starting the app's
 * own &lt;package&gt;.wxapi.WXPayEntryActivity with the response in its extras. Only a test's own
 * call to setNextPayResultForTest can make the next answer paid.
 */
public class WXAPIFactory {

    private static Integer sNextPayResult;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here; the real factory keeps both.
        return new StandInApi(context);
    }

    /** For tests only: the error code of the next pay answer (0 = paid); used once. */
    public static void setNextPayResultForTest(int errCode) {
        sNextPayResult = errCode;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context mContext;
        private boolean mRegistered;

        StandInApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            mRegistered = appId != null;
            return mRegistered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any other request, SendAuth.Req included, fails here; the real SDK also sends those
            // to WeChat.
            if (!mRegistered || !(req instanceof PayReq)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = sNextPayResult != null ? sNextPayResult : BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? null : "unpaid: WeChat pay is not available";
            sNextPayResult = null;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent()
                    .setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtras(extras);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            int type = extras.getInt(BaseResp.KEY_TYPE, -1);
            BaseResp resp = type == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp(extras)
                    : type == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp(extras) : null;
            if (resp == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
