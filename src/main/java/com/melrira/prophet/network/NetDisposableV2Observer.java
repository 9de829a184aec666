/*
 * Adapts an RxJava stream to the two-method NetCallBack. Non-null values go to onResponse, while a
 * null value or any stream error becomes an integer code plus a message string for onError. Local
 * failures map to ResponseCode constants, and HTTP failures pass on their status or the code read
 * from the response. After onError or onComplete the observer disposes itself, so one instance
 * serves a single subscription. Exceptions thrown by the callback are caught and printed.
 */
package com.melrira.prophet.network;

import android.util.Log;

import com.melrira.prophet.network.bean.MyException;
import com.melrira.prophet.network.bean.MyHttpException;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public class NetDisposableV2Observer<T> extends DisposableObserver<T> {

    private static final String TAG = "NetDisposableObserver";

    private NetCallBack<T> netCallBack;

    public NetDisposableV2Observer(NetCallBack<T> netCallBack) {
        this.netCallBack = netCallBack;
    }

    @Override
    public void onNext(T t) {
        try {
            // A null value is reported as a parse failure with ERROR_SERVER instead of reaching
            // onResponse.
            if (t != null) {
                netCallBack.onResponse(t);
            } else {
                netCallBack.onError(ResponseCode.ERROR_SERVER, "数据解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable tx) {
        try {
            String error;
            // The first matching instanceof check wins, so a throwable that matches several types
            // gets only that branch's code and message.
            if (tx instanceof SocketTimeoutException) {
                error = "请求超时";
                netCallBack.onError(ResponseCode.ERROR_NETWORK, error);
            } else if (tx instanceof ConnectException) {
                error = "网络连接超时";
                netCallBack.onError(ResponseCode.ERROR_NETWORK, error);
            } else if (tx instanceof SSLHandshakeException) {
                error = "安全证书异常";
                netCallBack.onError(ResponseCode.ERROR_SERVER, error);
            } else if (tx instanceof MyHttpException) {
                MyHttpException httpException = (MyHttpException) tx;
                error = httpException.message();
                netCallBack.onError(httpException.code(), error);
            } else if (tx instanceof MyException) {
                MyException myException = (MyException) tx;
                error = myException.getMessage();
                netCallBack.onError(myException.getErrorCode(), error);
            } else if (tx instanceof HttpException) {
                // isDone is set before the callback runs. If the callback itself throws, the empty
                // catch swallows it and the status-code fallback does not report a second error.
                boolean isDone = false;
                try {
                    MyHttpException httpException = new MyHttpException(((HttpException) tx).response());
                    error = httpException.message();
                    isDone = true;
                    netCallBack.onError(httpException.code(), error);
                } catch (Exception e) {
                }
                if (!isDone) {
                    int code = ((HttpException) tx).code();
                    // This fallback runs when the response cannot be turned into MyHttpException.
                    // For example, 504 gives the network message, 404 gives the missing-address
                    // message, and 500 or any other status gives the generic server message. The
                    // status is always passed on unchanged as the code.
                    if (code == 504) {
                        error = "网络异常，请检查您的网络状态";
                    } else if (code == 404) {
                        error = "请求的地址不存在";
                    } else {
                        error = "服务器异常";
                    }
                    netCallBack.onError(code, error);
                }
            } else if (tx instanceof UnknownHostException) {
                error = "域名解析失败";
                netCallBack.onError(ResponseCode.ERROR_SERVER, error);
            } else {
                error = "error:" + tx.getMessage();
                netCallBack.onError(ResponseCode.ERROR_SERVER, error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged in finally so the raw message is recorded even when the callback threw.
            Log.e(TAG, "error:" + tx.getMessage());
        }
        autoDispose();
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete.............................");
        autoDispose();
    }

    private void autoDispose() {
        try {
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NetCallBack<T> {
        void onResponse(T t);

        void onError(int errorCode, String error);
    }
}
