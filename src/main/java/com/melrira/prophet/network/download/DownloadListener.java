/*
 * Reports either the finished file name or a name with error text.
 */
package com.melrira.prophet.network.download;

public interface DownloadListener {

    void onFinish(String fileName);

    void onFailure(String name, String errInfo);

}
