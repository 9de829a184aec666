package com.melrira.framework.component;

import android.view.View;

/**
 * Contract for a view that switches among empty, error, loading and success states;
 * getCurVaryViewState reports which one is current.
 */
public interface VaryViewComponent {
    int getCurVaryViewState();

    void showEmpty(String emptyText, int emptyImgId, View.OnClickListener listener);

    void showEmpty(String btnText, View.OnClickListener listener);

    void showEmptyCustom(int image, int imageHeight, String btnText, int textColor, View.OnClickListener listener);

    void showError(String errorText, int errorImgId, View.OnClickListener listener);

    void showError(String btnText, View.OnClickListener listener);

    void showErrorCustom(int image, int imageHeight, String btnText, int textColor, View.OnClickListener listener);


    void showLoading();
    void showLoading(int resId);
    void showLoading(String content);
    void showSuccess();


}
