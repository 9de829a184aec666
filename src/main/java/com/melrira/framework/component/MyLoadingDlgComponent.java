/*
 * Keeps one LoadingDialog per Activity, created on the first show and reused after dismissal, and
 * pairs it with a MyTimeOutComponent. Every show replaces the cancel callback and either restarts
 * or clears the timer. Cancelling and hiding both clear the timer, so neither leaves a pending
 * timeout behind.
 */
package com.melrira.framework.component;

import android.app.Activity;

import com.melrira.commons.interf.DlgCancelCallback;
import com.melrira.commons.interf.HuDunTimeoutCallback;
import com.melrira.framework.base.LoadingDialog;

/**
 * 每个页面一个加载对话框，重复show只更新提示文字和回调
 */
public class MyLoadingDlgComponent implements LoadingDlgComponent {

    private final Activity mActivity;
    private final MyTimeOutComponent mTimeOut = new MyTimeOutComponent();
    private LoadingDialog mDialog;
    private DlgCancelCallback mCancelCb;

    public MyLoadingDlgComponent(Activity activity) {
        mActivity = activity;
    }

    @Override
    public LoadingDialog showLoadDialog(HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb) {
        // The cast makes the chosen overload explicit, since null cannot go to the int one.
        return showLoadDialog((String) null, timeoutCallback, cancelCb);
    }

    @Override
    public LoadingDialog showLoadDialog(int tipResId, HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb) {
        return showLoadDialog(mActivity.getString(tipResId), timeoutCallback, cancelCb);
    }

    /**
     * A null tip keeps the layout's default text. Nothing is shown once the page is finishing.
     */
    @Override
    public LoadingDialog showLoadDialog(String tip, final HuDunTimeoutCallback timeoutCallback, DlgCancelCallback cancelCb) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(mActivity);
            // The listener is attached once and reads mCancelCb only when the cancel happens, so
            // the callback from the latest show is the one invoked.
            mDialog.setOnCancelListener(dialog -> {
                mTimeOut.clearTimeoutThread();
                if (mCancelCb != null) {
                    mCancelCb.onCancel();
                }
            });
        }
        mCancelCb = cancelCb;
        mDialog.setTips(tip);
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
        if (timeoutCallback != null) {
            mTimeOut.startTimeoutThread(() -> {
                // The dialog closes before the caller is told, so the callback already sees it
                // hidden.
                hideLoadDialog();
                timeoutCallback.onTimeOut();
            });
        } else {
            // A show without a timeout also cancels any timer left from an earlier show.
            mTimeOut.clearTimeoutThread();
        }
        return mDialog;
    }

    @Override
    public void hideLoadDialog() {
        mTimeOut.clearTimeoutThread();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void setLoadingTips(String txt) {
        if (mDialog != null) {
            mDialog.setTips(txt);
        }
    }
}
