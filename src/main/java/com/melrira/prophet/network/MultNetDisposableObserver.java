/*
 * RxJava observer that turns a request's emissions and failures into calls on a NetCallBack.
 * onNext accepts any type: a DataResponse, or a MultDataResponse wrapping one, is checked for
 * success and routed to onResponse, or to onError with the server's code and message. Any other
 * non-null value goes straight to onResponse. onError converts each exception kind into a code and
 * message, and both terminal events dispose the observer. Unlike NetDisposableObserver, it also
 * forwards onComplete to the callback.
 */
package com.melrira.prophet.network;

import android.util.Log;

import com.melrira.prophet.network.bean.DataResponse;
import com.melrira.prophet.network.bean.MultDataResponse;
import com.melrira.prophet.network.bean.MyHttpException;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public class MultNetDisposableObserver<T> extends DisposableObserver<T> {

    private static final String TAG = "NetDisposableObserver";
    /**
     * Every event calls this without a null check. In onNext and onError a null would be caught
     * and printed, but onComplete calls it outside any try.
     */
    private MultNetDisposableObserver.NetCallBack netCallBack;

    public MultNetDisposableObserver(MultNetDisposableObserver.NetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    @Override
    public void onNext(T t) {
        // Exceptions from the callback are caught and printed, so they neither reach RxJava's
        // onError nor end the stream.
        try {
            if (t != null) {
                if(t instanceof DataResponse) {
                    DataResponse dataResponse = (DataResponse) t;
                    if (dataResponse.isResponseSuccess()) {
                        netCallBack.onResponse(t);
                    } else {
                        netCallBack.onError(dataResponse.getCode(), dataResponse.getMessage());
                    }
                } else if(t instanceof MultDataResponse) {
                    // A wrapper without its inner DataResponse is reported as a parse failure with
                    // code ResponseCode.ERROR_SERVER (500).
                    DataResponse dataResponse = ((MultDataResponse)t).getDataResponse();
                    if(dataResponse != null) {
                        if (dataResponse.isResponseSuccess()) {
                            // On success the whole wrapper is passed on, not its inner
                            // DataResponse.
                            netCallBack.onResponse(t);
                        } else {
                            netCallBack.onError(dataResponse.getCode(), dataResponse.getMessage());
                        }
                    } else {
                        netCallBack.onError(ResponseCode.ERROR_SERVER, "数据解析失败");
                    }
                } else {
                    // Responses of any other type skip the success check entirely.
                    netCallBack.onResponse(t);
                }
            } else {
                netCallBack.onError(ResponseCode.ERROR_SERVER, "数据解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps transport failures to a code and a message. Timeout and connect errors both use
     * ResponseCode.ERROR_NETWORK (8989); DNS, TLS and unknown errors use
     * ResponseCode.ERROR_SERVER (500).
     */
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
                // If the error body cannot be parsed, the MyHttpException constructor throws
                // before the flag is set, e.g. a 404 with an unreadable body falls through and
                // reports 404 with the not-found message. If the callback itself throws after the
                // flag is set, no fallback runs.
                boolean onErrored = false;
                try {
                    MyHttpException httpException = new MyHttpException(((HttpException) e).response());
                    onErrored = true;
                    netCallBack.onError(httpException.code(), httpException.message());
                } catch (Exception ignored) {
                }

                if(!onErrored) {
                    // The raw HTTP status is always passed as the code; only 504 and 404 get
                    // specific messages, and every other status gets the generic server message.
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
            // Logs every error, including those whose callback threw.
            Log.e(TAG, "error:" + e.getMessage());
        }
        // Disposes after reporting so the observer detaches from upstream; a failure here is only
        // printed.
        try {
            dispose();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete.............................");
        // Called before dispose and outside any try, so an exception from the callback propagates
        // and the dispose step is skipped.
        netCallBack.onComplete();
        try {
            dispose();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * onResponse receives the raw emitted object, so implementers must cast it to the response
     * type they expect.
     */
    public interface NetCallBack {
        void onTokenInvalid(String token);

        void onResponse(Object data);

        void onComplete();

        void onError(int errorCode, String errorMessage);
    }
}
