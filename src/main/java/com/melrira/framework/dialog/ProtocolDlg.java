/*
 * Shows a full-width, non-cancelable agreement dialog with two clickable 《…》 spans in its tip text
 * and agree/disagree buttons, and reports each choice to an OnProtocolClickListener the caller
 * sets. Every click, on a button or on either span, is routed the same way. onClick builds a
 * JoinPoint from a static part prepared at class load, packs the target, view and join point into
 * an AroundClosure, and hands it to SingleClickAspect. The closure's run then calls the matching
 * static onClick_aroundBody0, which holds the real logic. Disagree needs two taps within two
 * seconds before the app exits, tracked in one static timestamp shared by all instances.
 */
package com.melrira.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.melrira.aophelper.aop.click.SingleClick;
import com.melrira.aophelper.aop.click.SingleClickAspect;
import com.melrira.commons.util.AppManager;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;
import com.melrira.framework.util.ToastUtils;
import com.melrira.framework.widget.CompoundText;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用户协议dialog
 */
public class ProtocolDlg extends BaseDialog implements View.OnClickListener {

    /**
     * Static description of onClick's execution, filled in by ajc$preClinit during class
     * initialization so it exists before any click builds a JoinPoint from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Read at click time through the dialog, so it may be set after the spans and buttons are
     * wired; when null, taps still dismiss, toast or exit but notify nobody.
     */
    OnProtocolClickListener mOnProtocolClickListener;
    private CompoundText tvTips;
    private LinearLayout lyAll;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProtocolDlg.java", ProtocolDlg.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.ProtocolDlg", "android.view.View",
                        "v", "", "void"), 145);
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ProtocolDlg setOnProtocolClickListener(OnProtocolClickListener listener) {
        mOnProtocolClickListener = listener;
        return this;
    }

    public static ProtocolDlg newInstance() {
        ProtocolDlg dialog = new ProtocolDlg();
        Bundle args = new Bundle();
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
        View view = inflateContentView(R.layout.dialog_potocol);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // initView must run before tvTips is used below, since it assigns that field and wires
        // both buttons to this dialog.
        initView(view);
        // Cancelling and outside-touch cancelling are both turned off, leaving the agree and
        // disagree buttons as the way out in this code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The minimum height is the display height in pixels read above, so the content view is at
        // least one screen tall.
        view.setMinimumHeight(dm.heightPixels);

        tvTips.setCompoundText(getString(R.string.protocol_tips2));
        String text = tvTips.getText().toString();
        // Span bounds include the brackets themselves, and end is one past 》. For a text like
        // 请阅读《用户协议》和《隐私政策》, start1 is 3 and end1 is 9.
        int start1 = text.indexOf("《");
        int end1 = text.indexOf("》") + 1;
        tvTips.setSpecialClick(start1, end1, ContextCompat.getColor(getContext(), R.color.colorAccent), true, new UserProtocolClickListener(this));

        // Searching from end1 finds the second pair; in the same example start2 is 10 and end2 is
        // 16. The text is expected to hold two bracket pairs.
        int start2 = text.indexOf("《", end1);
        int end2 = text.indexOf("》", end1) + 1;
        tvTips.setSpecialClick(start2, end2, ContextCompat.getColor(getContext(), R.color.colorAccent), true, new PrivacyProtocolClickListener(this));

        dialog.setContentView(view);
        setWidthFull();
    }

    private void initView(View view) {
        tvTips = view.findViewById(R.id.tv_tips);
        lyAll = view.findViewById(R.id.ly_all);
        // Both buttons share this dialog as listener; onClick_aroundBody0 tells them apart by view
        // id.
        view.findViewById(R.id.tv_agree).setOnClickListener(this);
        view.findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    /**
     * Static, so the two-second window spans all ProtocolDlg instances; starting at 0 makes the
     * first disagree tap always show the toast.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    static final void onClick_aroundBody0(ProtocolDlg dlg, View v, JoinPoint point) {
        if (R.id.tv_agree == v.getId()) {
            dlg.dismiss();
            if (dlg.mOnProtocolClickListener != null) {
                dlg.mOnProtocolClickListener.onAgree();
            }
        } else if (R.id.tv_disagree == v.getId()) {
            // onDisagree fires on every disagree tap, including a first tap that only shows the
            // toast.
            if (dlg.mOnProtocolClickListener != null) {
                dlg.mOnProtocolClickListener.onDisagree();
            }

            // Taps more than 2000 ms apart restart the window. Taps at t and t+1500 exit; taps at
            // t and t+2500 show the toast twice and restart the window from t+2500.
            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000) {
                ToastUtils.showNormal("再按一次退出软件");
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            } else {
                dlg.dismiss();
                AppManager.getInstance().AppExit(false);
            }
        }
    }

    // The click body runs through SingleClickAspect, which filters repeated taps
    @Override
    @SingleClick
    public void onClick(View v) {
        try {
            // Each click builds a fresh JoinPoint with this dialog as both this and target, and v
            // as the only argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            // Element order matters, because the closure's run casts state[0], state[1] and
            // state[2] back to dialog, View and JoinPoint.
            Object[] state = {this, v, point};
            aspect.aroundJoinPoint(new ProtocolDlg$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ never returns; writing throw lets the method compile without a checked
            // throws clause.
            throw rethrow$(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged
        // and unwrapped.
        throw (T) thrown;
    }

    /**
     * Click handler for the first 《…》 span; keeps the dialog so it can reach the protocol listener
     * at click time.
     */
    static class UserProtocolClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final ProtocolDlg dlg;

        static {
            ajc$preClinit();
        }

        /**
         * Builds this class's own static part for its onClick, separate from the outer dialog's.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("ProtocolDlg.java", UserProtocolClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.melrira.framework.dialog.ProtocolDlg$UserProtocolClickListener", "android.view.View",
                            "v", "", "void"), 105);
        }

        UserProtocolClickListener(ProtocolDlg dlg) {
            this.dlg = dlg;
        }

        /**
         * Holds the span's real click logic, reached through UserProtocolClickClosure.run; does
         * nothing when no protocol listener is set.
         */
        static final void onClick_aroundBody0(UserProtocolClickListener listener, View v, JoinPoint point) {
            if (listener.dlg.mOnProtocolClickListener != null) {
                listener.dlg.mOnProtocolClickListener.onUserProtocolClick();
            }
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                Object[] state = {this, v, point};
                // Same routing as the dialog's onClick, but through UserProtocolClickClosure so
                // the span's own body runs.
                aspect.aroundJoinPoint(new UserProtocolClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }
    }

    /**
     * Unpacks the listener, view and join point from state and runs the first span's click body;
     * run's own argument is not used.
     */
    static class UserProtocolClickClosure extends AroundClosure {
        UserProtocolClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            UserProtocolClickListener.onClick_aroundBody0((UserProtocolClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * Same pattern as UserProtocolClickListener, for the second 《…》 span, ending in
     * onPrivacyProtocolClick.
     */
    static class PrivacyProtocolClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final ProtocolDlg dlg;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("ProtocolDlg.java", PrivacyProtocolClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "com.melrira.framework.dialog.ProtocolDlg$PrivacyProtocolClickListener", "android.view.View",
                            "v", "", "void"), 118);
        }

        PrivacyProtocolClickListener(ProtocolDlg dlg) {
            this.dlg = dlg;
        }

        static final void onClick_aroundBody0(PrivacyProtocolClickListener listener, View v, JoinPoint point) {
            if (listener.dlg.mOnProtocolClickListener != null) {
                listener.dlg.mOnProtocolClickListener.onPrivacyProtocolClick();
            }
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                Object[] state = {this, v, point};
                aspect.aroundJoinPoint(new PrivacyProtocolClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }
    }

    /**
     * Closure counterpart for the second span, passing state on to
     * PrivacyProtocolClickListener.onClick_aroundBody0.
     */
    static class PrivacyProtocolClickClosure extends AroundClosure {
        PrivacyProtocolClickClosure(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            PrivacyProtocolClickListener.onClick_aroundBody0((PrivacyProtocolClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * Callbacks for agree, for disagree (called on each disagree tap), and for the two bracketed
     * spans.
     */
    public interface OnProtocolClickListener {
        void onAgree();

        void onPrivacyProtocolClick();

        void onUserProtocolClick();

        void onDisagree();
    }
}
