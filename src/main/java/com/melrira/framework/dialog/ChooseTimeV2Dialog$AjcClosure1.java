/*
 * Wraps one click's state as an AroundClosure: run takes the dialog, the clicked view and the join
 * point from state slots 0, 1 and 2, calls ChooseTimeV2Dialog.onClick_aroundBody0 and returns
 * null.
 */
package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseTimeV2Dialog$AjcClosure1 extends AroundClosure {
    public ChooseTimeV2Dialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ChooseTimeV2Dialog dialog = (ChooseTimeV2Dialog) this.state[0];
        View v = (View)this.state[1];
        JoinPoint jp = (JoinPoint) this.state[2];
        ChooseTimeV2Dialog.onClick_aroundBody0(dialog, v, jp);
        return null;
    }
}
