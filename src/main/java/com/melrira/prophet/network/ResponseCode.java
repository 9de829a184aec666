/*
 * Shared integer result codes. ERROR_NETWORK and ERROR_SERVER are what NetDisposableV2Observer
 * reports for local failures. HTTP status codes reach the same callback, so 500, 400 and 401 here
 * can't be told apart from real HTTP statuses.
 */
package com.melrira.prophet.network;

/**
 * 请求响应码
 */

public final class ResponseCode {
    public final static int OK = 1;                                 // 成功
    public static final int PAY_WAIT = 20000;                       // 支付未完成
    public static final int ERROR_TOKEN = 10060;                    // token异常
    public static final int ERROR_SIGN = 10010;                     // sign校验不合法
    public static final int ERROR_NEED_UPDATE = 112;                //检测版本更新

    public final static int ERROR_NETWORK = 8989;                   // 网络异常
    public final static int ERROR_PARAM = 400;                      // 参数非法
    public final static int ERROR_COMM = 401;                       // 一般错误
    public final static int ERROR_SERVER = 500;                     // 服务错误
    public final static int ERROR_REQUEST = 501;                    // 请求错误
}
