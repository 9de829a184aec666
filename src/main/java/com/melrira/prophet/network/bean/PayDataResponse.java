/*
 * Carries a PayBean payload in data beside the inherited code and message; toString lists data,
 * code and the quoted message.
 */
package com.melrira.prophet.network.bean;

import com.melrira.prophet.bean.PayBean;

public class PayDataResponse extends DataResponse {

    private PayBean data;

    public PayBean getData() {
        return data;
    }

    public void setData(PayBean data) {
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
