/*
 * Carries a TipsNormalDlg, its clicked View and a JoinPoint as state and, when run, passes them to
 * TipsNormalDlg.onClick_aroundBody0, then returns null.
 */
package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsNormalDlg$AjcClosure1 extends AroundClosure {
  public TipsNormalDlg$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    TipsNormalDlg.onClick_aroundBody0((TipsNormalDlg)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
