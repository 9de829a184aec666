/*
 * Order list envelope whose data is a List of OrderBean, filled by Gson from the JSON array and
 * left null when the key is absent; toString also prints the inherited code and message.
 */
package com.melrira.prophet.network.bean;

import com.melrira.prophet.bean.OrderBean;

import java.util.List;

/**
 * One page of the user's orders in data, newest first.
 */
public class MyOrderResponse extends DataResponse {

    private List<OrderBean> data;

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MyOrderResponse{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
