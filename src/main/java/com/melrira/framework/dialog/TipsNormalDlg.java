/*
 * Shows a centered, full-width confirm dialog whose message, button labels, cancel button and
 * cancel behaviour come from a TipsDlgData built by the caller. newInstance parcels that data into
 * the fragment arguments, and initDialog reads it back to fill the views once initView has found
 * them. A tap on either button goes through onClick, which wraps the dialog, view and a JoinPoint
 * in TipsNormalDlg$AjcClosure1 and hands it to SingleClickAspect. The closure's run reaches
 * onClick_aroundBody0, which dismisses the dialog and then notifies the positive or negative
 * listener.
 */
package com.melrira.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrira.aophelper.aop.click.SingleClick;
import com.melrira.aophelper.aop.click.SingleClickAspect;
import com.melrira.commons.util.StringUtils;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <pre>
 *     desc   : 普通对话框
 * </pre>
 */
public class TipsNormalDlg extends BaseDialog implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the TipsDlgData and initDialog reads it back.
     */
    private static final String ARG_TIPS_DATA = "arg_tips_data";
    /**
     * Prepared by ajc$preClinit at class initialization and reused for every click's JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TipsNormalDlg.java", TipsNormalDlg.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.TipsNormalDlg", "android.view.View",
                        "v", "", "void"), 88);
    }

    public static TipsNormalDlg newInstance(TipsDlgData tipsDlgData) {
        TipsNormalDlg dialog = new TipsNormalDlg();
        Bundle args = new Bundle();
        // A null tipsDlgData is stored as is; initDialog then keeps the layout defaults and leaves
        // the cancel settings untouched.
        args.putParcelable(ARG_TIPS_DATA, tipsDlgData);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BaseDialogStyle;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_tips_common);

        initView(view);

        Bundle arguments = getArguments();
        if (arguments != null) {
            TipsDlgData tipsDlgData = arguments.getParcelable(ARG_TIPS_DATA);
            if (tipsDlgData != null) {
                // Text that StringUtils.isEmpty reports as empty keeps the layout's own content or
                // label instead of replacing it.
                if (!StringUtils.isEmpty(tipsDlgData.content)) {
                    tvContent.setText(tipsDlgData.content);
                }

                if (!StringUtils.isEmpty(tipsDlgData.okStr)) {
                    tvConfirm.setText(tipsDlgData.okStr);
                }

                if (!StringUtils.isEmpty(tipsDlgData.cancelStr)) {
                    tvCancel.setText(tipsDlgData.cancelStr);
                }
                // GONE rather than INVISIBLE, so a hidden cancel button takes no space.
                tvCancel.setVisibility(tipsDlgData.needCancel ? View.VISIBLE : View.GONE);
                // Applied only when data is present; the Builder defaults make both true.
                setCancelable(tipsDlgData.cancelable);
                setCanceledOnTouchOutside(tipsDlgData.canceledOnTouchOutside);
            }
        }

        dialog.setContentView(view);
        setWidthFull();
    }

    private void initView(View view) {
        tvContent = view.findViewById(R.id.tv_content);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // Both buttons share this dialog as listener and are told apart by id in
        // onClick_aroundBody0.
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    static final void onClick_aroundBody0(TipsNormalDlg dlg, View v, JoinPoint point) {

        if (R.id.tv_confirm == v.getId()) {
            // Each branch dismisses before calling its listener; with no listener set, the tap
            // just closes the dialog.
            dlg.dismiss();
            if (null != dlg.positiveClickListener) {
                dlg.positiveClickListener.onPositiveClick();
            }
        } else if (R.id.tv_cancel == v.getId()) {
            dlg.dismiss();
            if (null != dlg.negativeClickListener) {
                dlg.negativeClickListener.onNegativeClick();
            }
        }
    }

    // The click body runs through SingleClickAspect, which filters repeated taps
    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            // A fresh JoinPoint per click, with this dialog as this and target and v as the single
            // argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // Element order must match the casts in TipsNormalDlg$AjcClosure1.run.
            Object[] state = {this, v, point};
            aspect.aroundJoinPoint(new TipsNormalDlg$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throw satisfies the compiler; rethrow$ itself throws the original throwable.
            throw rethrow$(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the throwable propagates as is.
        throw (T) thrown;
    }

    /**
     * Settings for the dialog, built with Builder and carried in the fragment arguments as a
     * Parcelable.
     */
    public static class TipsDlgData implements Parcelable {

        /**
         * Used by Parcel reads such as getParcelable to rebuild a TipsDlgData through the Parcel
         * constructor.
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
        private String content;
        String okStr;
        String cancelStr;

        boolean canceledOnTouchOutside;
        boolean cancelable;
        boolean needCancel;

        /**
         * Private, so callers go through Builder.build; the Parcel constructor is the only other
         * way in.
         */
        private TipsDlgData(Builder builder) {
            content = builder.content;
            okStr = builder.okStr;
            cancelStr = builder.cancelStr;
            canceledOnTouchOutside = builder.canceledOnTouchOutside;
            cancelable = builder.cancelable;
            needCancel = builder.needCancel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order here and read order in the Parcel constructor must stay identical; each
            // boolean is stored as byte 1 or 0.
            dest.writeString(this.content);
            dest.writeString(this.okStr);
            dest.writeString(this.cancelStr);
            dest.writeByte(this.canceledOnTouchOutside ? (byte) 1 : (byte) 0);
            dest.writeByte(this.cancelable ? (byte) 1 : (byte) 0);
            dest.writeByte(this.needCancel ? (byte) 1 : (byte) 0);
        }

        protected TipsDlgData(Parcel in) {
            this.content = in.readString();
            this.okStr = in.readString();
            this.cancelStr = in.readString();
            // Any non-zero byte reads as true, matching the 1 written for true.
            this.canceledOnTouchOutside = in.readByte() != 0;
            this.cancelable = in.readByte() != 0;
            this.needCancel = in.readByte() != 0;
        }

        public static final class Builder {
            private String content;
            private String okStr;
            private String cancelStr;
            /**
             * All three flags default to true: closable by an outside tap, cancelable, and showing
             * the cancel button.
             */
            private boolean canceledOnTouchOutside = true;
            private boolean cancelable = true;
            private boolean needCancel = true;

            public Builder() {
            }

            public Builder content(String val) {
                content = val;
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
             * Each call makes a new TipsDlgData that copies the current builder values, so the
             * builder can be reused.
             */
            public TipsDlgData build() {
                return new TipsDlgData(this);
            }
        }
    }
}
