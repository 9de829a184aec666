/*
 * A bottom sheet dialog lets the user choose male or female, or cancel. newInstance stores the
 * starting gender in the fragment arguments, and initDialog reads it back to mark which of the two
 * options is shown as selected. A click on male or female dismisses the dialog and then reports
 * the choice to the listener. Clicks go through SingleClickAspect, which reaches the static click
 * body through the closure class.
 */
package com.melrira.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrira.aophelper.aop.click.SingleClick;
import com.melrira.aophelper.aop.click.SingleClickAspect;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseGenderDlg extends BaseDialog implements View.OnClickListener {
    // Constants
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_SECRET = 3;
    private static final String ARG_GENDER = "arg_gender";
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {GENDER_MALE, GENDER_FEMALE, GENDER_SECRET})
    public @interface Gender {
    }

    // Join point of onClick, used by SingleClickAspect
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    // Objects
    private int mGender = GENDER_MALE;
    private OnChooseGenderListener mOnChooseGenderListener;

    // Views
    private TextView tvMale;
    private TextView tvFemale;
    private TextView tvCancel;
    private LinearLayout lyAll;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static part that describes the execution of onClick; each click then creates its
     * join point from it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooseGenderDlg.java", ChooseGenderDlg.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.ChooseGenderDlg", "android.view.View",
                        "v", "", "void"), 117);
    }


    public interface OnChooseGenderListener {
        void onChooseGender(@Gender int gender);
    }

    /**
     * The gender travels in the arguments bundle rather than a field, so initDialog reads it from
     * there.
     */
    public static ChooseGenderDlg newInstance(int gender) {
        ChooseGenderDlg res = new ChooseGenderDlg();
        Bundle b = new Bundle();
        b.putInt(ARG_GENDER, gender);
        res.setArguments(b);
        return res;
    }


    public ChooseGenderDlg setOnChooseGenderListener(OnChooseGenderListener onChooseGenderListener) {
        mOnChooseGenderListener = onChooseGenderListener;
        return this;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);

        View view = inflateContentView(R.layout.dialog_gender);

        initView(view);


        // Without arguments mGender keeps its default GENDER_MALE; with arguments but no such key,
        // Bundle.getInt returns 0.
        Bundle b = getArguments();
        if (b != null)
            mGender = b.getInt(ARG_GENDER);
        // Only the male and female views carry a selected state: male is marked when mGender
        // equals GENDER_MALE, and female for any other value.
        if (mGender != GENDER_MALE) {
            tvMale.setSelected(false);
            tvFemale.setSelected(true);
        } else {
            tvMale.setSelected(true);
            tvFemale.setSelected(false);
        }
        // The dialog can be closed with the back key or by touching outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        setWidthFull();
    }

    private void initView(View view) {
        tvMale = view.findViewById(R.id.tv_male);
        tvFemale = view.findViewById(R.id.tv_female);
        tvCancel = view.findViewById(R.id.tv_cancel);
        lyAll = view.findViewById(R.id.ly_all);


        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Male and female each dismiss the dialog first and then call the listener, if one is set,
     * with the matching constant; Cancel only dismisses.
     */
    static final void onClick_aroundBody0(ChooseGenderDlg dlg, View v, JoinPoint point) {
        if (R.id.tv_male == v.getId()) {
            dlg.dismiss();
            if (dlg.mOnChooseGenderListener != null)
                dlg.mOnChooseGenderListener.onChooseGender(GENDER_MALE);
        }

        if (R.id.tv_female == v.getId()) {
            dlg.dismiss();
            if (dlg.mOnChooseGenderListener != null) {
                dlg.mOnChooseGenderListener.onChooseGender(GENDER_FEMALE);
            }
        } else if (R.id.tv_cancel == v.getId()) {
            dlg.dismiss();
        }
    }

    // Runs the click body through SingleClickAspect
    @SingleClick
    @Override
    public void onClick(View v) {
        // The click body runs only when the aspect invokes the closure, which carries this dialog,
        // the view and the join point.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.aroundJoinPoint(new ChooseGenderDlg$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable propagate unwrapped, and the return type lets
     * onClick write throw at the call.
     */
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
