/*
 * Server time envelope; data is a primitive long, so a response without data reads as 0 rather
 * than null.
 */
package com.melrira.prophet.network.bean;

/**
 * Server time in milliseconds in data.
 */
public class TimeResponse extends DataResponse {

    private long data;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TimeResponse{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
