/*
 * Chooses the base and config URLs from the static useTest flag. The flag is read on every call,
 * so changing it affects only URLs fetched afterwards.
 */
package com.melrira.prophet.network;

/**
 * 接口地址
 */

public final class UrlConstant {
    //测试或正式环境控制
    public static boolean useTest = false;

    private static final String BASE_URL_TEST = "http://dev.api-host.example/";
    private static final String BASE_URL_PRODUCTION = "https://api.api-host.example/";

    private static final String BASE_CONFIG_URL_TEST = "http://test.config-host.example/";
    private static final String BASE_CONFIG_URL_PRODUCTION = "https://config-host.example/";

    /**
     * Test hosts use http and production hosts use https.
     */
    public static String getBaseUrl() {
        return useTest ? BASE_URL_TEST : BASE_URL_PRODUCTION;
    }

    public static String getBaseConfigUrl() {
        return useTest ? BASE_CONFIG_URL_TEST : BASE_CONFIG_URL_PRODUCTION;
    }

    private void UrlConstant() {

    }
}
