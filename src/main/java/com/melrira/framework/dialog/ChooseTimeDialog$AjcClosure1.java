/*
 * An AspectJ AroundClosure whose run uses the saved state, not the arguments passed to it. It
 * forwards the dialog, clicked view and join point to ChooseTimeDialog.onClick_aroundBody0 and
 * returns null.
 */
package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseTimeDialog$AjcClosure1 extends AroundClosure {
    public ChooseTimeDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ChooseTimeDialog.onClick_aroundBody0((ChooseTimeDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
