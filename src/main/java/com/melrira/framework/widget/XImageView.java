/*
 * Adds nothing to AppCompatImageView: each of the three constructors passes straight to the
 * superclass, so the view behaves as AppCompatImageView does.
 */
package com.melrira.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 框架统一使用的图片控件
 */
public class XImageView extends AppCompatImageView {

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
