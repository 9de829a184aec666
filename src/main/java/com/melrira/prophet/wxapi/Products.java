/*
 * Holds the WeChat app id used by WXApiConstants.getWXAPIInstance.
 */
package com.melrira.prophet.wxapi;

final public class Products {

    public static final String WX_APP_ID/*appid*/ = "YOUR_WX_APP_ID";

    private Products() {
    }
}
