/*
 * Pairs a SignMarriageBean payload in data with the inherited code and message; toString prints
 * all three, with an unset payload shown as "null".
 */
package com.melrira.prophet.network.bean;

import com.melrira.prophet.bean.SignMarriageBean;

public class SignMarriageResponse extends DataResponse {

    private SignMarriageBean data;

    public SignMarriageBean getData() {
        return data;
    }

    public void setData(SignMarriageBean data) {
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
