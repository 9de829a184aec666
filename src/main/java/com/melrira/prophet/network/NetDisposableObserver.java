/*
 * RxJava observer for requests whose response type extends DataResponse, reporting results to a
 * typed NetCallBack. onNext sends a successful response to onResponse and a failed one to onError
 * with the server's code and message, and treats null as a parse failure with
 * ResponseCode.ERROR_SERVER. onError maps timeout and connect failures to
 * ResponseCode.ERROR_NETWORK, HTTP errors to the parsed code or the status code, and other
 * failures to ResponseCode.ERROR_SERVER. Both terminal events dispose the observer, and the
 * callback is never told of completion.
 */
package com.melrira.prophet.network;

import android.util.Log;

import com.melrira.prophet.network.bean.DataResponse;
import com.melrira.prophet.network.bean.MyHttpException;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * The DataResponse bound lets onNext call isResponseSuccess directly, without the instanceof
 * checks that MultNetDisposableObserver needs.
 */
public class NetDisposableObserver<T extends DataResponse> extends DisposableObserver<T> {

    private static final String TAG = "NetDisposableObserver";
    private NetDisposableObserver.NetCallBack<T> netCallBack;

    public NetDisposableObserver(NetDisposableObserver.NetCallBack<T> netCallBack) {
        this.netCallBack = netCallBack;
    }

    @Override
    public void onNext(T t) {
        // Callback exceptions are caught and printed, leaving the subscription running.
        try {
            if (t != null) {
                if (t.isResponseSuccess()) {
                    netCallBack.onResponse(t);
                } else {
                    // A response that arrives but fails isResponseSuccess is reported through
                    // onError, so callers handle server rejections and transport failures in the
                    // same place.
                    netCallBack.onError(t.getCode(), t.getMessage());
                }
            } else {
                netCallBack.onError(ResponseCode.ERROR_SERVER, "数据解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof SocketTimeoutException) {
                netCallBack.onError(ResponseCode.ERROR_NETWORK, "请求超时");
            } else if (e instanceof ConnectException) {
                netCallBack.onError(ResponseCode.ERROR_NETWORK, "网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                netCallBack.onError(ResponseCode.ERROR_SERVER, "安全证书异常");
            } else if (e instanceof MyHttpException) {
                MyHttpException httpException = (MyHttpException) e;
                netCallBack.onError(httpException.code(), httpException.message());
            } else if (e instanceof HttpException) {
                // Set once the body has parsed, before the callback, so the status-code fallback runs
                // only for an unreadable body and the callback gets one onError.
                boolean onErrored = false;
                try {
                    MyHttpException httpException = new MyHttpException(((HttpException) e).response());
                    onErrored = true;
                    netCallBack.onError(httpException.code(), httpException.message());
                } catch (Exception ignored) {
                }

                if(!onErrored) {
                    // The raw status becomes the code, e.g. 504 gives code 504 with the
                    // network-check message.
                    int code = ((HttpException) e).code();
                    if (code == 504) {
                        netCallBack.onError(code, "网络异常，请检查您的网络状态");
                    } else if (code == 404) {
                        netCallBack.onError(code, "请求的地址不存在");
                    } else {
                        netCallBack.onError(code, "服务器异常");
                    }
                }
            } else if (e instanceof UnknownHostException) {
                netCallBack.onError(ResponseCode.ERROR_SERVER, "域名解析失败");
            } else {
                netCallBack.onError(ResponseCode.ERROR_SERVER, "error:" + e.getMessage());
            }
        } catch (Exception x) {
            x.printStackTrace();
        } finally {
            // Runs even when the callback threw, so every error is logged.
            Log.e(TAG, "error:" + e.getMessage());
        }
        try {
            dispose();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Completion is only logged and the observer disposed; NetCallBack has no completion method,
     * so callers act only on onResponse or onError.
     */
    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete.............................");
        try {
            dispose();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public interface NetCallBack<T> {
        void onTokenInvalid(String token);

        void onResponse(T response);

        void onError(int errorCode, String errorMessage);
    }
}
