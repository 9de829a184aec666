/*
 * Swaps a state view into the exact slot of a target view inside its parent, and restoreView puts
 * the target back. The parent, slot index and layout params are captured by init on the first
 * showLayout call. After that, each swap replaces whatever child sits at that index.
 */
package com.melrira.framework.varyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在目标view的父容器中，用状态布局替换目标view（同位置、同布局参数），restoreView换回
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View view;
    private ViewGroup parentView;
    /**
     * Stays 0 if the view is not found among the parent's children.
     */
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    // The parent is looked up lazily, so the helper may be built before the view is attached.
    private void init() {
        params = view.getLayoutParams();
        // An unattached view falls back to the window's content frame as its parent.
        parentView = view.getParent() != null ? (ViewGroup) view.getParent()
                : (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            if (view == parentView.getChildAt(index)) {
                viewIndex = index;
                break;
            }
        }
        currentView = view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        // Recorded before the check, so getCurrentLayout reports the view even when no swap is
        // needed.
        this.currentView = view;
        // 如果已经是那个view，那就不需要再进行替换操作了
        if (parentView.getChildAt(viewIndex) != view) {
            // A view can have only one parent, so it is detached before being added here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            parentView.removeViewAt(viewIndex);
            // The stored params keep the replacement at the target's size and position.
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public View inflate(int layoutId) {
        // With a null root, the layout's own root layout attributes are dropped; showLayout
        // supplies the stored params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }
}
