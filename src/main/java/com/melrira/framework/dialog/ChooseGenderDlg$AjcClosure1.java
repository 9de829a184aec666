/*
 * Holds a ChooseGenderDlg click so SingleClickAspect can run it; run calls the static click body
 * with the stored state and always returns null.
 */
package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseGenderDlg$AjcClosure1 extends AroundClosure {
    public ChooseGenderDlg$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array holds the dialog, the clicked view and the join point, in that order, as
        // onClick packs them.
        Object[] state = getState();
        ChooseGenderDlg.onClick_aroundBody0((ChooseGenderDlg) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
