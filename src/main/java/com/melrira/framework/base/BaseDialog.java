/*
 * Builds every subclass dialog as an untitled AppCompatDialog and sets mDialog before calling
 * initDialog, so the protected helpers can reach the window while the dialog is built. It then
 * applies the stored outside-touch flag. Subclasses read the click listeners set through the
 * chaining setters, and onDestroy drops the reference so later helper calls do nothing.
 */
package com.melrira.framework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melrira.commons.interf.OnNegativeClickListener;
import com.melrira.commons.interf.OnPositiveClickListener;

/**
 * 对话框基类：子类在initDialog中设置位置、填充内容并setContentView；
 * getAnimStyle返回的style作为对话框主题（含窗口动画）
 */
public abstract class BaseDialog extends DialogFragment {
    protected OnPositiveClickListener positiveClickListener;
    protected OnNegativeClickListener negativeClickListener;
    /**
     * The value is kept here so that one set before the dialog exists is still applied in
     * onCreateDialog.
     */
    private boolean canceledOnTouchOutside = true;
    // The dialog being built; getDialog() is still null while onCreateDialog runs.
    private Dialog mDialog;

    protected abstract void initDialog(Dialog dialog);

    /**
     * Returning 0 leaves the theme to AppCompatDialog's own default resolution.
     */
    protected int getAnimStyle() {
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext(), getAnimStyle());
        // This must come before initDialog, because window features have to be requested before
        // content is set.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog = dialog;
        initDialog(dialog);
        // This runs after initDialog, so a value a subclass set there is kept, and a value set
        // earlier is applied now.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public BaseDialog setOnPositiveClick(OnPositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public BaseDialog setOnNegativeClick(OnNegativeClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    /**
     * Gravity.CENTER、Gravity.BOTTOM等
     */
    protected void setDialogGravity(int gravity) {
        Window window = mDialog == null ? null : mDialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    protected View inflateContentView(int layoutId) {
        // A null parent means the root element's layout attributes are not applied, and the
        // dialog's own context carries its theme.
        return LayoutInflater.from(mDialog != null ? mDialog.getContext() : requireContext()).inflate(layoutId, null);
    }

    /**
     * 宽度铺满屏幕，高度自适应
     */
    protected void setWidthFull() {
        Window window = mDialog == null ? null : mDialog.getWindow();
        if (window != null) {
            // Zero decor padding lets MATCH_PARENT reach the screen edges instead of leaving the
            // padding as a margin.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 默认为true
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // A failed show (e.g. after onSaveInstanceState) is printed and leaves no dialog.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialog = null;
    }
}
