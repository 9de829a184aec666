/*
 * Shows a centered, full-width confirm dialog whose texts and flags arrive as a Parcelable
 * TipsDlgData in the fragment arguments. newInstance stores the data, and initDialog reads it back
 * while building the view through BaseDialog's helpers. onClick dismisses the dialog, then calls
 * whichever listener was set with BaseDialog's chaining setters. Callers build the data with
 * TipsDlgData.Builder, and the parcel methods write and read its fields in one fixed order.
 */
package com.melrira.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrira.aophelper.aop.click.XClickUtil;
import com.melrira.commons.util.StringUtils;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;

/**
 * <pre>
 *     desc   : 普通对话框，内容下多一行副文本
 * </pre>
 */
public class TipsNormalV2Dlg extends BaseDialog implements View.OnClickListener {

    /**
     * newInstance and initDialog share this Bundle key.
     */
    private static final String ARG_TIPS_DATA = "arg_tips_data";
    private TextView tvContent;
    private TextView tvSubContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    public static TipsNormalV2Dlg newInstance(TipsDlgData tipsDlgData) {
        TipsNormalV2Dlg dialog = new TipsNormalV2Dlg();
        Bundle args = new Bundle();
        // Passing the data through arguments rather than a field lets the framework restore it
        // when it recreates the fragment, for example after a configuration change.
        args.putParcelable(ARG_TIPS_DATA, tipsDlgData);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getAnimStyle() {
        // BaseDialog.onCreateDialog passes this to AppCompatDialog as the dialog's theme.
        return R.style.BaseDialogStyle;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        // This runs while the window exists but before any content is set, because BaseDialog set
        // mDialog just before calling initDialog.
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_tips_common_v2);
        tvContent = view.findViewById(R.id.tv_content);
        tvSubContent = view.findViewById(R.id.tv_sub_content);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        Bundle arguments = getArguments();
        // Missing arguments or data leave the layout's texts and visibility as they are, and
        // BaseDialog's flags at their defaults.
        TipsDlgData data = arguments == null ? null : arguments.getParcelable(ARG_TIPS_DATA);
        if (data != null) {
            // Unset strings keep the layout's own text; an unset subContent hides its line.
            if (!StringUtils.isEmpty(data.content)) {
                tvContent.setText(data.content);
            }
            if (!StringUtils.isEmpty(data.subContent)) {
                tvSubContent.setText(data.subContent);
                tvSubContent.setVisibility(View.VISIBLE);
            } else {
                tvSubContent.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(data.okStr)) {
                tvConfirm.setText(data.okStr);
            }
            if (!StringUtils.isEmpty(data.cancelStr)) {
                tvCancel.setText(data.cancelStr);
            }
            // The button is shown only when needCancel is true, and its text is set even when it
            // is hidden.
            tvCancel.setVisibility(data.needCancel ? View.VISIBLE : View.GONE);
            // With the Builder defaults, both this flag and the next stay true.
            setCancelable(data.cancelable);
            setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        }

        dialog.setContentView(view);
        setWidthFull();
    }

    /**
     * Java classes are not woven, so the repeated-tap filter of @SingleClick (500 ms) is applied
     * here directly. Both buttons dismiss before calling back.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(v, 500)) {
            return;
        }
        if (R.id.tv_confirm == v.getId()) {
            // dismiss comes first, so a listener that opens another dialog does so while this one
            // is already closing.
            dismiss();
            if (null != positiveClickListener) {
                positiveClickListener.onPositiveClick();
            }
        } else if (R.id.tv_cancel == v.getId()) {
            dismiss();
            if (null != negativeClickListener) {
                negativeClickListener.onNegativeClick();
            }
        }
    }

    /**
     * A plain holder for the dialog settings. Its fields are package-private, so the dialog reads
     * them directly, while outside code goes through the Builder.
     */
    public static class TipsDlgData implements Parcelable {

        /**
         * The framework uses this creator to read a TipsDlgData back out of the Bundle.
         */
        public static final Creator<TipsDlgData> CREATOR = new Creator<TipsDlgData>() {
            @Override
            public TipsDlgData createFromParcel(Parcel source) {
                return new TipsDlgData(source);
            }

            @Override
            public TipsDlgData[] newArray(int size) {
                return new TipsDlgData[size];
            }
        };
        String content;
        String subContent;
        String okStr;
        String cancelStr;
        /**
         * Each boolean travels as a single byte, 1 for true and 0 for false.
         */
        boolean canceledOnTouchOutside;
        boolean cancelable;
        boolean needCancel;

        private TipsDlgData(Builder builder) {
            content = builder.content;
            subContent = builder.subContent;
            okStr = builder.okStr;
            cancelStr = builder.cancelStr;
            canceledOnTouchOutside = builder.canceledOnTouchOutside;
            cancelable = builder.cancelable;
            needCancel = builder.needCancel;
        }

        /**
         * A Parcel carries no field names, so swapping any two reads here would mix up texts or
         * flags.
         */
        protected TipsDlgData(Parcel in) {
            content = in.readString();
            subContent = in.readString();
            okStr = in.readString();
            cancelStr = in.readString();
            // Any nonzero byte is read as true.
            canceledOnTouchOutside = in.readByte() != 0;
            cancelable = in.readByte() != 0;
            needCancel = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor.
            dest.writeString(content);
            dest.writeString(subContent);
            dest.writeString(okStr);
            dest.writeString(cancelStr);
            dest.writeByte(canceledOnTouchOutside ? (byte) 1 : (byte) 0);
            dest.writeByte(cancelable ? (byte) 1 : (byte) 0);
            dest.writeByte(needCancel ? (byte) 1 : (byte) 0);
        }

        /**
         * All three flags default to true.
         */
        public static final class Builder {
            /**
             * Strings left unset stay null, and writeString and readString carry null through a
             * parcel unchanged.
             */
            private String content;
            private String subContent;
            private String okStr;
            private String cancelStr;
            private boolean canceledOnTouchOutside = true;
            private boolean cancelable = true;
            private boolean needCancel = true;

            public Builder() {
            }

            public Builder content(String val) {
                content = val;
                return this;
            }

            public Builder subContent(String val) {
                subContent = val;
                return this;
            }

            public Builder okStr(String val) {
                okStr = val;
                return this;
            }

            public Builder cancelStr(String val) {
                cancelStr = val;
                return this;
            }

            public Builder canceledOnTouchOutside(boolean val) {
                canceledOnTouchOutside = val;
                return this;
            }

            public Builder cancelable(boolean val) {
                cancelable = val;
                return this;
            }

            public Builder needCancel(boolean val) {
                needCancel = val;
                return this;
            }

            /**
             * The current values are copied, so the builder can be changed and built again without
             * touching earlier results.
             */
            public TipsDlgData build() {
                return new TipsDlgData(this);
            }
        }
    }
}
