/*
 * Login envelope with a LoginData payload; toString prints data next to the inherited code and
 * message, and a missing data prints as null.
 */
package com.melrira.prophet.network.bean;

/**
 * Login response; data carries the accessToken of the logged-in account.
 */
public class LoginResponse extends DataResponse {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
