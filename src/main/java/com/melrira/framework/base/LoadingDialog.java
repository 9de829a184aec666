/*
 * Wraps a styled Dialog around a fixed loading layout. The constructor sets the content before
 * looking up the tip view, so tvTips is ready once the object exists.
 */
package com.melrira.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrira.framework.R;

/**
 * 居中的加载对话框：转圈+提示文字，返回键可取消，点外部不取消
 */
public class LoadingDialog extends Dialog {

    private final TextView tvTips;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        tvTips = findViewById(R.id.tv_loading_tips);
        // The back key cancels and fires any cancel listener, while outside taps are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * An empty text keeps the current tip.
     */
    public void setTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
    }
}
