/*
 * Keeps one shared holder of a WeChat open SDK API object, created lazily by getInstance.
 * initWXAction builds and registers an API object for a given context and app id, replacing any
 * earlier one. getWXAPIInstance returns the held object, and on first use builds one from the
 * application context and Products.WX_APP_ID.
 */
package com.melrira.prophet.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrira.framework.base.BaseApp;

public class WXApiConstants {
    private static WXApiConstants wxApiConstants = null;
    private IWXAPI wxApi;

    public static WXApiConstants getInstance() {
        if (wxApiConstants == null) {
            // The lock is the WXEntryActivity class object; the second null test stops two threads
            // that passed the first test from both creating an instance.
            synchronized (WXEntryActivity.class) {
                if (wxApiConstants == null) {
                    wxApiConstants = new WXApiConstants();
                }
            }
        }
        return wxApiConstants;
    }

    public IWXAPI initWXAction(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        wxApi.registerApp(appId);
        return wxApi;
    }

    public IWXAPI getWXAPIInstance() {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(BaseApp.context().getApplicationContext(), Products.WX_APP_ID, false);
            wxApi.registerApp(Products.WX_APP_ID);
        }
        return wxApi;
    }

}
