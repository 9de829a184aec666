/*
 * Swaps the target view's area between loading, empty, error and normal content, and records in
 * mState which one was asked for last. The standard variants go through the controller, while the
 * custom variants inflate the common message layout through the helper directly. Both the
 * controller and the direct calls act on the same VaryViewHelper instance.
 */
package com.melrira.framework.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrira.framework.R;
import com.melrira.framework.varyview.VaryViewHelper;
import com.melrira.framework.varyview.VaryViewHelperController;

/**
 * 用VaryViewHelperController在目标view位置切换加载/空/错误/正常布局
 */
public class MyVaryViewComponent implements VaryViewComponent {

    /**
     * getCurVaryViewState returns these values, and they are the only four mState ever takes.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final VaryViewHelper mHelper;
    private final VaryViewHelperController mController;
    /**
     * The state starts at STATE_SUCCESS, since nothing has been swapped in yet.
     */
    private int mState = STATE_SUCCESS;

    public MyVaryViewComponent(View targetView) {
        mHelper = new VaryViewHelper(targetView);
        mController = new VaryViewHelperController(mHelper);
    }

    @Override
    public int getCurVaryViewState() {
        return mState;
    }

    @Override
    public void showEmpty(String emptyText, int emptyImgId, View.OnClickListener listener) {
        mState = STATE_EMPTY;
        mController.showCommonMsgView(emptyText, emptyImgId, listener);
    }

    @Override
    public void showEmpty(String msg, View.OnClickListener listener) {
        // -1 means no caller-chosen image; what is shown then is up to the controller.
        showEmpty(msg, -1, listener);
    }

    @Override
    public void showEmptyCustom(int image, int textColor, String msg, int btnColor, View.OnClickListener listener) {
        // The state is set first, so getCurVaryViewState answers STATE_EMPTY even though the
        // layout shown is the same one showErrorCustom uses.
        mState = STATE_EMPTY;
        showCustom(image, textColor, msg, listener);
    }

    @Override
    public void showError(String errorText, int errorImgId, View.OnClickListener listener) {
        mState = STATE_ERROR;
        mController.showCommonMsgView(errorText, errorImgId, listener);
    }

    @Override
    public void showError(String text, View.OnClickListener listener) {
        showError(text, -1, listener);
    }

    @Override
    public void showErrorCustom(int image, int textColor, String text, int btnColor, View.OnClickListener listener) {
        mState = STATE_ERROR;
        showCustom(image, textColor, text, listener);
    }

    /**
     * The common message layout with its text in textColor. The layout has no separate button, so
     * the whole layout takes the click and the button color has nothing to paint.
     */
    private void showCustom(int image, int textColor, String text, View.OnClickListener listener) {
        View layout = mHelper.inflate(R.layout.phi_comm_error);
        TextView tvTips = layout.findViewById(R.id.tv_tips);
        tvTips.setText(text);
        tvTips.setTextColor(textColor);
        ((ImageView) layout.findViewById(R.id.icon)).setImageResource(image == -1 ? R.mipmap.ic_common_error : image);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        mHelper.showLayout(layout);
    }

    @Override
    public void showLoading() {
        // null goes to the String overload, because an int parameter cannot take null.
        showLoading(null);
    }

    @Override
    public void showLoading(int resId) {
        mState = STATE_LOADING;
        mController.showLoading(resId);
    }

    @Override
    public void showLoading(String content) {
        mState = STATE_LOADING;
        mController.showLoading(content);
    }

    @Override
    public void showSuccess() {
        mState = STATE_SUCCESS;
        mController.restore();
    }
}
