/*
 * BaseDialog holds one of these, and TipsNormalV2Dlg calls it after dismissing on the cancel
 * button.
 */
package com.melrira.commons.interf;

public interface OnNegativeClickListener {
    void onNegativeClick();
}
