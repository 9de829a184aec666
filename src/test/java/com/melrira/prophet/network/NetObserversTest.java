/*
 * Unit tests for the three network observers of the app: NetDisposableObserver,
 * NetDisposableV2Observer and MultNetDisposableObserver. Each test feeds them the same failure and
 * records what their callbacks receive as "code message" strings in one shared list. The first
 * test covers timeouts, DNS failures and HTTP errors with JSON, HTML and empty bodies. The second
 * test makes a real Retrofit call to a closed port.
 */
package com.melrira.prophet.network;

import static org.junit.Assert.assertEquals;

import com.melrira.prophet.AppTestBase;
import com.melrira.prophet.network.bean.DataResponse;

import org.junit.Test;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The three network observers map each failure the same way. */
public class NetObserversTest extends AppTestBase {
    /**
     * Shared by every callback and cleared at the start of each mapped call, so entries appear in
     * the order the observers were subscribed.
     */
    private final List<String> got = new ArrayList<>();

    private NetDisposableObserver<DataResponse> observer() {
        return new NetDisposableObserver<>(new NetDisposableObserver.NetCallBack<DataResponse>() {
            public void onTokenInvalid(String token) { }
            public void onResponse(DataResponse response) { got.add("response"); }
            public void onError(int code, String message) { got.add(code + " " + message); }
        });
    }

    /** Each observer in turn gets a fresh failure (an HTTP error body reads once). */
    private List<String> mapped(Supplier<Throwable> failure) {
        got.clear();
        // Observable.error signals at once on subscribe, so each observer has added its entry
        // before the next line runs.
        Observable.<DataResponse>error(failure.get()).subscribe(observer());
        Observable.error(failure.get()).subscribe(new NetDisposableV2Observer<>(new NetDisposableV2Observer.NetCallBack<Object>() {
            public void onResponse(Object response) { got.add("response"); }
            public void onError(int code, String message) { got.add(code + " " + message); }
        }));
        Observable.error(failure.get()).subscribe(new MultNetDisposableObserver(new MultNetDisposableObserver.NetCallBack() {
            public void onTokenInvalid(String token) { }
            public void onResponse(Object data) { got.add("response"); }
            public void onError(int code, String message) { got.add(code + " " + message); }
            // The expected lists never contain "complete": an error ends the stream, so onComplete
            // must not be called.
            public void onComplete() { got.add("complete"); }
        }));
        return got;
    }

    private static HttpException http(int status, String body) {
        // Retrofit's Response.error only accepts statuses of 400 and above.
        return new HttpException(Response.error(status, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    private static List<String> thrice(String s) {
        return Arrays.asList(s, s, s);
    }

    @Test
    public void errorsAreMappedToCodeAndMessage() {
        assertEquals(thrice("8989 请求超时"), mapped(() -> new SocketTimeoutException("timeout")));
        assertEquals(thrice("500 域名解析失败"), mapped(() -> new UnknownHostException("api.example")));
        // The status is 400, but the expected 401 and message come from the JSON body, so a
        // parsable body wins over the HTTP status.
        assertEquals(thrice("401 余额不足"), mapped(() -> http(400, "{\"code\":401,\"message\":\"余额不足\"}")));
        // A body that is not JSON falls back to the HTTP status with a fixed message.
        assertEquals(thrice("404 请求的地址不存在"), mapped(() -> http(404, "<html>Not Found</html>")));
        assertEquals(thrice("502 服务器异常"), mapped(() -> http(502, "")));
    }

    @Test
    public void refusedConnectionOfARealCall() throws Exception {
        ApiService api = new Retrofit.Builder().baseUrl(closedUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        // RxJava2CallAdapterFactory.create() gives synchronous observables, so the call has failed
        // by the time subscribe returns. This lets the assertion run without waiting.
        api.getHomeData().subscribe(observer());
        // A refused connection gets the same 8989 code as a timeout, but a different message.
        assertEquals(Arrays.asList("8989 网络连接超时"), got);
    }
}
