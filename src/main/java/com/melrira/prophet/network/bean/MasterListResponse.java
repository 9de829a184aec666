/*
 * Holds a MasterListData payload in data next to the inherited code and message, and renders all
 * three in toString with the message quoted.
 */
package com.melrira.prophet.network.bean;

public class MasterListResponse extends DataResponse {

    private MasterListData data;

    public MasterListData getData() {
        return data;
    }

    public void setData(MasterListData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MasterListResponse{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
