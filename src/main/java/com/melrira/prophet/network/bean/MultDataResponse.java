/*
 * Couples a request tag string with a DataResponse, both set in the constructor and replaceable
 * through setters; it holds a DataResponse rather than extending one, so code and message live in
 * the held object.
 */
package com.melrira.prophet.network.bean;

public class MultDataResponse {

    private String requestTag;

    /**
     * Typed as the base class, so any of its subclasses fits here.
     */
    private DataResponse dataResponse;

    public MultDataResponse(String requestTag, DataResponse dataResponse) {
        this.requestTag = requestTag;
        this.dataResponse = dataResponse;
    }

    public DataResponse getDataResponse() {
        return dataResponse;
    }

    public void setDataResponse(DataResponse dataResponse) {
        this.dataResponse = dataResponse;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public String toString() {
        return "MultDataResponse{" +
                "dataResponse=" + dataResponse +
                ", requestTag='" + requestTag + '\'' +
                '}';
    }
}
