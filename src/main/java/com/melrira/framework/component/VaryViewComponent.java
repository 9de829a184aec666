/*
 * Declares the calls for switching a view among empty, error, loading and success states, and for
 * reading back its current state as an int.
 */
package com.melrira.framework.component;

import android.view.View;

public interface VaryViewComponent {
    int getCurVaryViewState();

    void showEmpty(String emptyText, int emptyImgId, View.OnClickListener listener);

    void showEmpty(String msg, View.OnClickListener listener);

    /**
     * The custom variants take the icon resource, the text color and the button color directly,
     * along with the text and click listener.
     */
    void showEmptyCustom(int emptyIconRes, int msgColor, String msg, int btnColor, View.OnClickListener clickListener);

    void showError(String errorText, int errorImgId, View.OnClickListener listener);

    void showError(String text, View.OnClickListener listener);

    void showErrorCustom(int errorIconRes, int textColor, String text, int btnColor, View.OnClickListener clickListener);


    void showLoading();
    void showLoading(int resId);
    void showLoading(String content);
    void showSuccess();


}
