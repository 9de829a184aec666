/*
 * Reads the BgLayout styled attributes, builds a rounded and stroked GradientDrawable from them,
 * wraps it in a StateListDrawable and sets that as the held view group's background. Each Bg
 * layout constructor creates one proxy and calls initBg on it once, so any background set earlier
 * is replaced.
 */
package com.melrira.framework.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ProxyBgLayout implements IBgLayoutDelegate{
    /**
     * View group whose background is replaced; it is set in the constructor and never changed.
     */
    private ViewGroup mLayout;
    private int solidColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    /**
     * Its value of 0 is also the fallback when stroke_width is absent.
     */
    private int strokeWidth = 0;
    private int radius = 0;
    private int bgLeftBottomRadius = 0;
    private int bgRightBottomRadius = 0;
    private int bgLeftTopRadius = 0;
    private int bgRightTopRadius = 0;

    public ProxyBgLayout(ViewGroup layout){
        mLayout = layout;
    }

    @Override
    public void initBg(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.melrira.framework.R.styleable.BgLayout);

        solidColor = typedArray.getColor(com.melrira.framework.R.styleable.BgLayout_background_color,Color.TRANSPARENT);
        strokeColor = typedArray.getColor(com.melrira.framework.R.styleable.BgLayout_stroke_color,Color.TRANSPARENT);
        // getDimensionPixelSize converts dp or sp values to whole pixels.
        strokeWidth = typedArray.getDimensionPixelSize(com.melrira.framework.R.styleable.BgLayout_stroke_width,strokeWidth);
        radius = typedArray.getDimensionPixelSize(com.melrira.framework.R.styleable.BgLayout_radius,radius);
        // Each corner falls back to radius, so radius must be read first; e.g. radius 8px with
        // only top_left_radius 16px gives corners 16, 8, 8, 8.
        bgRightBottomRadius = typedArray.getDimensionPixelSize(com.melrira.framework.R.styleable.BgLayout_bottom_right_radius,radius);
        bgLeftBottomRadius = typedArray.getDimensionPixelSize(com.melrira.framework.R.styleable.BgLayout_bottom_left_radius,radius);
        bgRightTopRadius = typedArray.getDimensionPixelSize(com.melrira.framework.R.styleable.BgLayout_top_right_radius,radius);
        bgLeftTopRadius = typedArray.getDimensionPixelSize(com.melrira.framework.R.styleable.BgLayout_top_left_radius,radius);
        // Recycling must come after the last read; the TypedArray cannot be used afterwards.
        typedArray.recycle();


        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setColor(solidColor);
        // The per-corner array set next takes precedence; it holds an x and y radius per corner,
        // ordered top-left, top-right, bottom-right, bottom-left.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setCornerRadii(new float[]{bgLeftTopRadius,bgLeftTopRadius,bgRightTopRadius,bgRightTopRadius,
                bgRightBottomRadius,bgRightBottomRadius,bgLeftBottomRadius,bgLeftBottomRadius});
        // With both defaults, width 0 and a transparent color, no border is visible.
        gradientDrawable.setStroke(strokeWidth,strokeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // An empty state set matches every state, so this one drawable shows whether the view is
        // pressed, focused or idle.
        stateListDrawable.addState(new int[0],gradientDrawable);


        // setBackground exists only from API 16; older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
            mLayout.setBackground(stateListDrawable);
        }else {
            mLayout.setBackgroundDrawable(stateListDrawable);
        }

    }
}
