/*
 * Base bottom-sheet dialog fragment that sizes its sheet to wrap content, applies a stored
 * cancel-on-outside-touch flag when the dialog starts, and reports dismiss and cancel to an
 * optional listener. The positive and negative click listeners are only stored, for subclasses to
 * use. Setters return this for chaining, and show swallows exceptions.
 */
package com.melrira.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melrira.commons.interf.OnNegativeClickListener;
import com.melrira.commons.interf.OnPositiveClickListener;

public abstract class BaseBottomSheetDlg  extends BottomSheetDialogFragment {
    protected OnPositiveClickListener positiveClickListener;
    protected OnNegativeClickListener negativeClickListener;
    private boolean canceledOnTouchOutside = true;


    public BaseBottomSheetDlg setOnPositiveClick(OnPositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public BaseBottomSheetDlg setOnNegativeClick(OnNegativeClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null before the dialog exists, in which case nothing is adjusted.
        BottomSheetDialog bottomSheetDialog = ((BottomSheetDialog) this.getDialog());
        if (bottomSheetDialog != null) {
            // design_bottom_sheet is the Material library's id for the container that holds the
            // sheet content.
            FrameLayout bottomSheet =
                    bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Reapplied every time the fragment starts, so a flag set after show takes effect at
            // the next start.
            bottomSheetDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    private OnDismissListener onDismissListener;

    /**
     * dismiss或cancel调用
     */
    public BaseBottomSheetDlg setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called after super, so the fragment's own dismiss handling has already
        // run.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * 默认为true
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Stored here and applied to the dialog in onStart.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * 对话框取消时调用
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel reaches the listener's onCancel; dismissals are reported separately through the
        // onDismiss override.
        super.onCancel(dialog);
        if (onDismissListener != null) {
            onDismissListener.onCancel();
        }
    }

    @Override public void show(FragmentManager manager, String tag) {
        // Any exception from super.show is printed and dropped, so the dialog is simply not shown
        // and the caller gets no error.
        try { super.show(manager, tag);
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Receives onDismiss from the fragment's onDismiss and onCancel from its onCancel.
     */
    public interface OnDismissListener {
        void onDismiss();
        void onCancel();
    }

    protected int dp2px(int dp) {
        // Truncates the fraction: at density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, cast to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // From API 23 the attach hook is called from here, below it from onAttach(Activity), which
        // super.onAttach(Context) also calls, so it runs once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachToContext(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
    }
}
