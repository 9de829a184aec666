/*
 * Passes each WebView download to an app that can view its URL, through an ACTION_VIEW intent
 * started from the stored context.
 */
package com.melrira.prophet.interf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * WebView 下载交给系统：用能打开该链接的应用(浏览器等)处理。
 */
public class MyDownLoadListener implements DownloadListener {
    private final Context mContext;

    public MyDownLoadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Required when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the URL, nothing is shown to the user and only the trace is
            // logged.
            e.printStackTrace();
        }
    }
}
