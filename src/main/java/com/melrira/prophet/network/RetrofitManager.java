package com.melrira.prophet.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. The base URL is UrlConstant's unless the system
 * property prophet.api.baseUrl names another server (e.g. a local stand-in for runs and tests).
 */
public class RetrofitManager {

    public static final String BASE_URL_PROPERTY = "prophet.api.baseUrl";
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * volatile keeps another thread from seeing a partly built instance through the unlocked first
     * check in getInstance().
     */
    private static volatile RetrofitManager instance;

    private final OkHttpClient okHttpClient;
    private String baseUrl;
    private ApiService httpService;

    private RetrofitManager() {
        // One OkHttpClient is shared by every Retrofit rebuilt in getHttpService(), so changing
        // the base URL keeps its connection pool. Connect, read and write each get 15 s.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * The service is rebuilt when the base URL setting has changed since the last call.
     */
    public synchronized ApiService getHttpService() {
        // The property is read on every call, and UrlConstant.getBaseUrl() is the default.
        // Retrofit rejects a base URL whose path does not end in "/".
        String url = System.getProperty(BASE_URL_PROPERTY, UrlConstant.getBaseUrl());
        // Callers holding an ApiService from before a URL change keep using the old server.
        // synchronized keeps baseUrl and httpService matched.
        if (httpService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            httpService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return httpService;
    }
}
