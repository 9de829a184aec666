package com.melrira.prophet.network.bean;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Response;

/**
 * An HTTP error whose body is the server's JSON envelope, so the server's own code and message
 * reach the caller. Throws when the body is missing or holds no envelope; callers then fall back
 * to messages chosen by the HTTP status.
 */
public class MyHttpException extends RuntimeException {

    private final int code;

    /**
     * This field shadows Throwable's message. getMessage() still returns "HTTP <status>", and
     * message() returns the server's text.
     */
    private final String message;

    public MyHttpException(Response<?> response) throws IOException {
        super("HTTP " + response.code());
        // string() reads and closes the error body, so it can be read only once. A non-JSON body
        // makes Gson throw instead.
        DataResponse body = new Gson().fromJson(response.errorBody().string(), DataResponse.class);
        // An empty body makes Gson return null.
        if (body == null || body.getMessage() == null) {
            throw new IllegalStateException("no error envelope in HTTP " + response.code());
        }
        this.code = body.getCode();
        this.message = body.getMessage();
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
