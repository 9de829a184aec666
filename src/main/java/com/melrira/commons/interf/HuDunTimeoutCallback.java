package com.melrira.commons.interf;

/**
 * 超时回调
 */
public interface HuDunTimeoutCallback {
    /**
     * MyTimeOutComponent calls onTimeOut on the main thread when its delay passes without a clear.
     */
    void onTimeOut();
}
