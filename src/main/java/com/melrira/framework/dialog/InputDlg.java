/*
 * Shows a centered dialog with one text field whose starting text comes from the arguments bundle.
 * initDialog appends an EditLenInputFilter built with 14 to the field's existing filters and shows
 * the starting text with the cursor at its end. On confirm, empty text shows an error toast and
 * keeps the dialog open; otherwise the dialog closes and the text goes to the
 * OnInputChangedListener. Clicks pass through SingleClickAspect's around advice before
 * onClick_aroundBody0 runs.
 */
package com.melrira.framework.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrira.aophelper.aop.click.SingleClick;
import com.melrira.aophelper.aop.click.SingleClickAspect;
import com.melrira.commons.filter.EditLenInputFilter;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;
import com.melrira.framework.util.ToastUtils;
import com.melrira.framework.widget.XEditText;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InputDlg extends BaseDialog implements View.OnClickListener {

    private static final String ARG_VALUE = "arg_value";
    /**
     * Static part of the onClick join point, built once in the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("InputDlg.java", InputDlg.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.InputDlg", "android.view.View", "v",
                        "", "void"), 113);
    }

    private OnInputChangedListener mOnInputChangedListener;
    /**
     * The starting text. It stays "" when there are no arguments or the key is absent, because
     * getString is given "" as its fallback.
     */
    private String mValue = "";
    private TextView tvTitle;
    private XEditText etContent;
    private TextView tvConfirm;
    private View lyAll;
    private TextView tvCancel;

    @Override
    protected int getAnimStyle() {
        return R.style.BaseDialogStyle;
    }

    /**
     * The starting text travels in the arguments under ARG_VALUE and is read back in initDialog.
     */
    public static InputDlg newInstance(String content) {
        InputDlg dialog = new InputDlg();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_VALUE, content);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface OnInputChangedListener {
        void onInputChanged(String newContent);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public InputDlg setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.mOnInputChangedListener = onInputChangedListener;
        return this;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View content = inflateContentView(R.layout.dialog_input);
        initView(content);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mValue = arguments.getString(ARG_VALUE, "");
        }
        tvTitle.setText(R.string.title_nick);
        // Filters already set on the field are kept, and the length filter is appended as the last
        // entry instead of replacing them.
        InputFilter[] filters = etContent.getFilters();
        if (filters == null || filters.length == 0) {
            filters = new InputFilter[]{new EditLenInputFilter(14)};
        } else {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[newFilters.length - 1] = new EditLenInputFilter(14);
            filters = newFilters;
        }
        etContent.setFilters(filters);
        // The text is set after the filters, so the starting value passes through them too.
        etContent.setText(mValue);
        etContent.setHint(R.string.hint_nick);
        // Puts the cursor at the end of the starting text, capped at 14, the same number the
        // filter is built with.
        etContent.setSelection(mValue.length() > 14 ? 14 : mValue.length());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        dialog.setContentView(content);
        setWidthFull();
    }

    private void initView(View content) {
        tvTitle = content.findViewById(R.id.tv_title);
        etContent = content.findViewById(R.id.et_content);
        lyAll = content.findViewById(R.id.ly_all);
        tvConfirm = content.findViewById(R.id.tv_confirm);
        tvCancel = content.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Confirm checks the field's text rather than mValue, so edits count. It dismisses before
     * notifying the listener, and it passes the text as typed without trimming. Cancel only
     * dismisses.
     */
    static final void onClick_aroundBody0(InputDlg dialog, View v, JoinPoint joinPoint) {
        if(R.id.tv_confirm == v.getId()){
            if(TextUtils.isEmpty(dialog.etContent.getText())){
                ToastUtils.showError(R.string.hint_nick);
                return;
            }
            dialog.dismiss();
            if (dialog.mOnInputChangedListener != null) {
                dialog.mOnInputChangedListener.onInputChanged(dialog.etContent.getText().toString());
            }
        }else if(R.id.tv_cancel == v.getId()){
            dialog.dismiss();
        }
    }

    /**
     * Packs this, the view and a new join point into a closure for SingleClickAspect's around
     * advice, which decides whether onClick_aroundBody0 runs. Any throwable is rethrown unchanged.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundJoinPoint(new InputDlg$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
