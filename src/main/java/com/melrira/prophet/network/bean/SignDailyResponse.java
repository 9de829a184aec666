/*
 * Carries a SignDailyBean payload in data beside the inherited code and message; toString prints
 * data, code and the quoted message.
 */
package com.melrira.prophet.network.bean;

import com.melrira.prophet.bean.SignDailyBean;

public class SignDailyResponse extends DataResponse {

    private SignDailyBean data;

    public SignDailyBean getData() {
        return data;
    }

    public void setData(SignDailyBean data) {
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
