/*
 * Bundles a request tag, an InputStream and a temp file name, all set in the constructor and each
 * replaceable through setters. Only the stream reference is held; nothing here reads or closes it.
 */
package com.melrira.prophet.network.download;

import java.io.InputStream;

public class MultTtsResponse {

    private String requestTag;
    private InputStream inputStream;
    private String tempFileName;

    public MultTtsResponse(String requestTag, InputStream inputStream, String tempFileName) {
        this.requestTag = requestTag;
        this.inputStream = inputStream;
        this.tempFileName = tempFileName;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getTempFileName() {
        return tempFileName;
    }

    public void setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
    }
}
