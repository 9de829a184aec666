/*
 * Holds a UserBean under the field userinfo, not data, alongside the inherited code and message;
 * toString prints all three.
 */
package com.melrira.prophet.network.bean;

import com.melrira.prophet.bean.UserBean;

public class UserResponse extends DataResponse {

    private UserBean userinfo;

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public String toString() {
        return "UserResponse{" +
                "userinfo=" + userinfo +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
