/*
 * MyLoadingDlgComponent's cancel listener calls onCancel after it has cleared the timeout.
 */
package com.melrira.commons.interf;

/**
 * 加载对话框被用户取消时回调
 */
public interface DlgCancelCallback {
    void onCancel();
}
