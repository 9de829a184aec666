package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds the dialog, the clicked view and the join point in this order; run unpacks them at the
 * same indices.
 */
public class ChooseTimeDialog$ClickClosure extends AroundClosure {
    public ChooseTimeDialog$ClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] objs) {
        Object[] state = this.state;
        ChooseTimeDialog dialog = (ChooseTimeDialog) state[0];
        ChooseTimeDialog.handleButtonClick(dialog, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
