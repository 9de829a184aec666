/*
 * One-shot timer contract; MyTimeOutComponent runs it on the main thread with a fixed 30-second
 * delay.
 */
package com.melrira.framework.component;

import com.melrira.commons.interf.HuDunTimeoutCallback;

/**
 * 超时计时：开始后到时回调，clear取消
 */
public interface TimeOutComponent {
    void startTimeoutThread(HuDunTimeoutCallback timeoutCallback);

    void clearTimeoutThread();
}
