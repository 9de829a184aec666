/*
 * Loading-dialog contract with three ways to give the tip: none, a string resource id or literal
 * text. Each show returns the dialog instance, so the caller can adjust it further.
 */
package com.melrira.framework.component;

import com.melrira.commons.interf.DlgCancelCallback;
import com.melrira.commons.interf.HuDunTimeoutCallback;
import com.melrira.framework.base.LoadingDialog;

/**
 * 加载对话框：timeoutCallback不为null时超时自动关闭并回调，cancelCb在用户取消时回调
 */
public interface LoadingDlgComponent {
    LoadingDialog showLoadDialog(HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb);

    LoadingDialog showLoadDialog(int tipResId, HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb);

    LoadingDialog showLoadDialog(String tip, HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb);

    void hideLoadDialog();

    void setLoadingTips(String txt);
}
