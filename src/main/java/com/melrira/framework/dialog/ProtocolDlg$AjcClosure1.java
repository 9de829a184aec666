/*
 * Holds a ProtocolDlg, its clicked View and a JoinPoint as state; run ignores its own argument and
 * passes them to ProtocolDlg.onClick_aroundBody0.
 */
package com.melrira.framework.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProtocolDlg$AjcClosure1 extends AroundClosure {
  public ProtocolDlg$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    ProtocolDlg.onClick_aroundBody0((ProtocolDlg)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
