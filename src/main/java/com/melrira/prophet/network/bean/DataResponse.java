package com.melrira.prophet.network.bean;

import com.melrira.prophet.network.ResponseCode;

/**
 * Envelope shared by every response: the server's code and message. Subclasses add their payload,
 * usually in a data field.
 */
public class DataResponse {

    /**
     * Gson leaves this at 0 when the JSON has no code, so a missing code counts as success only if
     * ResponseCode.OK is 0.
     */
    protected int code;

    protected String message;

    /**
     * Success depends only on the server's code, never on the HTTP status.
     */
    public boolean isResponseSuccess() {
        return code == ResponseCode.OK;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DataResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
