/*
 * Pairs the inherited code and message with a MasterDetailBean payload in data; an unset payload
 * stays null and prints as "null" in toString.
 */
package com.melrira.prophet.network.bean;

import com.melrira.prophet.bean.MasterDetailBean;

public class MasterDetailResponse extends DataResponse {

    private MasterDetailBean data;

    public MasterDetailBean getData() {
        return data;
    }

    public void setData(MasterDetailBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomeDataResponse{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
