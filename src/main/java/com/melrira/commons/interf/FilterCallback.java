package com.melrira.commons.interf;

/**
 * 输入被过滤时回调
 */
public interface FilterCallback {
    /**
     * Its one argument-free void method lets callers pass a lambda.
     */
    void onFilterNot();
}
