/*
 * BaseDialog holds one of these, and TipsNormalV2Dlg calls it after dismissing on the confirm
 * button.
 */
package com.melrira.commons.interf;

public interface OnPositiveClickListener {
    void onPositiveClick();
}
