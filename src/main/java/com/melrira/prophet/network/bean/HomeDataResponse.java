/*
 * Home page envelope whose data field carries the home payload; the home fragment reads its banner
 * and master lists, and toString adds data to the inherited code and message.
 */
package com.melrira.prophet.network.bean;

/**
 * Home page response: banners and recommended masters in data.
 */
public class HomeDataResponse extends DataResponse {

    private HomeData data;

    public HomeData getData() {
        return data;
    }

    public void setData(HomeData data) {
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
