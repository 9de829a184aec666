package com.melrira.commons.interf;

/**
 * 输入超过最大长度被过滤时回调
 */
public interface FilterMaxCallback {
    /**
     * The exceeded limit arrives as the only argument, and with one method a lambda fits.
     */
    void onFilterNot(int max);
}
