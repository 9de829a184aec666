/*
 * Receives WeChat pay callbacks and turns a pay result into an EventBus event. Both a fresh launch
 * and onNewIntent pass the intent to the shared API object, which calls onReq or onResp. onResp
 * logs the response and posts PAY_RESULT with a success flag for pay responses. It then finishes
 * the activity whatever the response type. The postEvent overloads wrap a code and optional data
 * in a HuDunEvent tagged with getXClass.
 */
package com.melrira.prophet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.melrira.commons.bean.HuDunEvent;
import com.melrira.prophet.constant.AppEvents;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @SuppressWarnings("unused")
    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WXApiConstants.getInstance().getWXAPIInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent when the activity is
        // reused.
        setIntent(intent);
        WXApiConstants.getInstance().getWXAPIInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.i("==========onReq ：" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.i("==========onResp ：" + baseResp.getType());
        Logger.i("==========onResp errStr：" + baseResp.errStr);
        Logger.i("==========onResp errCode ：" + baseResp.errCode);

        // Only pay responses post an event; the Boolean is true only for ERR_OK (0), so cancel and
        // failure both send false.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            postEvent(AppEvents.PAY_RESULT,
                    baseResp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }


    /**
     * Returns the runtime class, so a subclass tags its events with its own class.
     */
    protected Class<?> getXClass() {
        return this.getClass();
    }

    protected void postEvent(HuDunEvent<?> event) {
        // Null events are not posted.
        if (event != null)
            EventBus.getDefault().post(event);
    }

    protected void postEvent(int code) {
        postEvent(new HuDunEvent<>(code, getXClass()));
    }

    protected void postEvent(int code, Object data) {
        postEvent(new HuDunEvent<>(code, data, getXClass()));
    }
}
