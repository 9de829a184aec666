/*
 * Carries a server reply that adds two long values and a task token string to the inherited code
 * and message; toString prints all five, quoting only the two strings.
 */
package com.melrira.prophet.network.bean;

public class AliTokenResponse extends DataResponse {

    /**
     * uploadtime and timestamp are primitive longs, so they read as 0 when never set, while
     * tasktoken stays null.
     */
    private long uploadtime;

    private long timestamp;

    private String tasktoken;

    public long getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(long uploadtime) {
        this.uploadtime = uploadtime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTasktoken() {
        return tasktoken;
    }

    public void setTasktoken(String tasktoken) {
        this.tasktoken = tasktoken;
    }

    @Override
    public String toString() {
        return "AliTokenResponse{" +
                "uploadtime=" + uploadtime +
                ", timestamp=" + timestamp +
                ", tasktoken='" + tasktoken + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
