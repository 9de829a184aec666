/*
 * Holds a ChooseDataDialog click so SingleClickAspect can run it; run calls the static click body
 * with the stored state and always returns null.
 */
package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseDataDialog$AjcClosure1 extends AroundClosure {
    public ChooseDataDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array holds the dialog, the clicked view and the join point, in that order, as
        // onClick packs them.
        Object[] state = getState();
        ChooseDataDialog.onClick_aroundBody0((ChooseDataDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
