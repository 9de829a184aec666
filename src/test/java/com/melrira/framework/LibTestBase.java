package com.melrira.framework;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melrira.prophet.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the tests of the library parts: a themed host activity, dialogs, wheel drags. */
public abstract class LibTestBase extends AppTestBase {

    protected static FragmentActivity host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme has to be in place before setup() creates the window, because the dialogs and
        // widgets built on this activity later take their styles from it.
        c.get().setTheme(R.style.AppTheme);
        return c.setup().get();
    }

    protected static Dialog show(FragmentActivity host, DialogFragment dlg) {
        dlg.show(host.getSupportFragmentManager(), "dlg");
        // show() only commits a fragment transaction, so the looper must run before getDialog()
        // returns the dialog rather than null.
        idle(0);
        return dlg.getDialog();
    }

    /** A user's drag on a wheel: dy < 0 moves the finger up, towards the later items. */
    protected static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
        // Three seconds of looper time let the fling and settle after the finger lifts come to
        // rest.
        idle(3000);
    }
}
