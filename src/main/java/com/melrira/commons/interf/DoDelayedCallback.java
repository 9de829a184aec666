/*
 * It has a single void method, so a lambda or method reference can supply it.
 */
package com.melrira.commons.interf;

/**
 * 延迟任务执行时回调
 */
public interface DoDelayedCallback {
    void doDelayed();
}
