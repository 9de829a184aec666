/*
 * Builds status layouts (a common error message, a caller-supplied custom layout, or a loading
 * indicator) and hands each to the wrapped helper to display. It can also ask the helper to
 * restore the normal view. Each show method inflates through the helper, fills in text, icon or
 * click handlers, and calls showLayout last, so the layout is complete before it appears. The
 * helper is the only state. The View constructor wraps the given view in a new VaryViewHelper.
 */
package com.melrira.framework.varyview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrira.framework.R;
import com.melrira.framework.base.BaseApp;

public class VaryViewHelperController {
    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * 显示通用错误布局
     *
     * @param msg      错误信息显示
     * @param iconRes  错误信息图像提示,-1为使用默认图片
     * @param listener 点击事件监听,赋值null则不能点击刷新
     */
    public void showCommonMsgView(String msg, int iconRes, OnClickListener listener) {
        View layout = helper.inflate(R.layout.phi_comm_error);
        TextView tvMsg = layout.findViewById(R.id.tv_tips);
        String defaultMsg = BaseApp.context().getResources().getString(R.string.common_error_msg);
        // A null or empty msg falls back to the shared default error string from the application
        // resources.
        tvMsg.setText(TextUtils.isEmpty(msg) ? defaultMsg : msg);
        ImageView icon = layout.findViewById(R.id.icon);
        // -1 selects the built-in error icon; any other value is used directly as a drawable
        // resource id.
        icon.setImageResource(iconRes == -1 ? R.mipmap.ic_common_error : iconRes);

        // With a null listener the layout gets no click handler, so tapping it does nothing.
        if (null != listener)
            layout.setOnClickListener(listener);
        helper.showLayout(layout);
    }

    /**
     * 显示自定义错误自定义功能
     *
     * @param customRes 自定义布局
     * @param tips      自定义布局中显示提示信息的view id
     * @param msg       提示信息
     * @param clickRes  自定义布局中可以点击的view id
     * @param listener  点击事件监听
     */
    public void showCustomMsgView(int customRes, int tips, String msg, int clickRes, OnClickListener listener) {
        // Any exception from inflating or binding is printed and swallowed, and showLayout is then
        // skipped.
        try {
            View layout = helper.inflate(customRes);
            TextView tvTips = layout.findViewById(tips);
            View tvClick = layout.findViewById(clickRes);
            // An id not found in the custom layout gives a null view, so that step is skipped
            // instead of failing.
            if (tvTips != null) {
                tvTips.setText(msg);
            }

            if (listener != null && tvClick != null) {
                tvClick.setOnClickListener(listener);
            }

            helper.showLayout(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示loading...
     */
    public void showLoading(String msg) {
        View layout = helper.inflate(R.layout.phi_comm_loading);
        // An empty msg keeps whatever text the loading layout itself defines.
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = layout.findViewById(R.id.loading_msg);
            tvMsg.setText(msg);
        }
        helper.showLayout(layout);
    }

    /**
     * 显示loading...
     */
    public void showLoading(int id) {
        String msg;
        // Without a context the string resource cannot be resolved, so nothing is inflated or
        // shown.
        if (getContext() != null) {
            msg = getContext().getString(id);
            View layout = helper.inflate(R.layout.phi_comm_loading);
            if (!TextUtils.isEmpty(msg)) {
                TextView tvMsg = layout.findViewById(R.id.loading_msg);
                tvMsg.setText(msg);
            }
            helper.showLayout(layout);
        }

    }

    /**
     * 恢复正常布局
     */
    public void restore() {
        helper.restoreView();
    }

    /**
     * Returns null when no helper is set instead of throwing.
     */
    public Context getContext() {
        if (helper != null) {
            return helper.getContext();
        } else {
            return null;
        }
    }
}
