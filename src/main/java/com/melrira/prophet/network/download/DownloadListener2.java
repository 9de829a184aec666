/*
 * Like the single-file callback, but success delivers a list of file names.
 */
package com.melrira.prophet.network.download;

import java.util.List;

public interface DownloadListener2 {

    void onFinish(List<String> fileNameList);

    void onFailure(String name, String errInfo);

}
