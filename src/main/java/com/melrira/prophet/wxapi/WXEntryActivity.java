/*
 * Receives WeChat login callbacks. onCreate hands the launching intent to the shared API object,
 * which calls back onReq or onResp on this activity. onResp rebuilds a SendAuth response from the
 * intent extras; on success it passes the returned code to getToken, which shows a progress
 * dialog, and otherwise it closes the screen. The dialog is dismissed in onDestroy. postHuDunEvent
 * posts events on the default EventBus, tagged with this class.
 */
package com.melrira.prophet.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.melrira.commons.bean.HuDunEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXApiConstants.getInstance().getWXAPIInstance().handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        System.out.println();
    }

    @Override
    public void onResp(BaseResp resp) {
        bundle = getIntent().getExtras();
        // The response is read from this activity's own intent extras, not from the resp argument.
        SendAuth.Resp response = new SendAuth.Resp(bundle);
        // ERR_OK means the user allowed the login; any other code closes the screen.
        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = response.code;
            getToken(code);
        } else {
            finish();
        }
    }

    private ProgressDialog dialog;

    private void getToken(String code) {
        dialog = ProgressDialog.show(this, "提示", "登录中...");
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        // dialog is null when onResp never reached getToken, so this check keeps onDestroy from
        // failing.
        if (this.dialog != null) {
            dialog.dismiss();
        }
    }

    protected void postHuDunEvent(HuDunEvent<?> event) {
        // A null event is dropped.
        if (event != null)
            EventBus.getDefault().post(event);
    }

    protected void postHuDunEvent(int code) {
        postHuDunEvent(new HuDunEvent<>(code, WXEntryActivity.class));
    }
}
