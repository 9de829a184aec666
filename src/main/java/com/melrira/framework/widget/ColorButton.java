/*
 * Gives a button a background built in code from its XML attributes. It creates one rounded,
 * stroked GradientDrawable per state (normal, pressed, checked, selected, disabled) and combines
 * them in a StateListDrawable. All of this happens once in init, which every constructor calls, so
 * changing the fields later does not alter the background. An unset (0) pressed, checked or
 * selected colour falls back to the normal colour. An unset disabled colour instead draws a
 * translucent white layer over the normal shape. need_disable and need_press can leave those two
 * states out.
 */
package com.melrira.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.melrira.framework.R;

public class ColorButton extends AppCompatButton {
    /**
     * 0 doubles as "not set" for every colour, so an explicitly transparent colour also takes the
     * fallback path.
     */
    private int disableColor = 0;
    private int pressColor = 0;
    private int normalColor = 0;
    private int checkColor = 0;
    private int selectColor = 0;
    private int strokeColor = 0;
    private int strokeWidth = 0;
    /**
     * Shared corner radius in pixels; each per-corner radius defaults to it.
     */
    private int radius = 0;
    private int bottomRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int topRightRadius = 0;
    private int topLeftRadius = 0;
    private boolean needDisable = true, needPress = true;
    /**
     * Opacity of the white overlay used when disabled with no disable colour; 0.8 gives alpha 204.
     */
    private float disableAlpha = 0.8f;

    public ColorButton(Context context) {
        super(context);
        init(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With null attrs (the one-argument constructor) every lookup returns the defaults passed
        // below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorButton);
        needDisable = a.getBoolean(R.styleable.ColorButton_need_disable, true);
        needPress = a.getBoolean(R.styleable.ColorButton_need_press, true);
        disableColor = a.getColor(R.styleable.ColorButton_disable_color, disableColor);
        pressColor = a.getColor(R.styleable.ColorButton_press_color, pressColor);
        normalColor = a.getColor(R.styleable.ColorButton_normal_color, normalColor);
        checkColor = a.getColor(R.styleable.ColorButton_check_color, checkColor);
        selectColor = a.getColor(R.styleable.ColorButton_select_color, selectColor);
        // Stroke colour defaults to transparent, so a stroke width given without a colour draws
        // nothing visible.
        strokeColor = a.getColor(R.styleable.ColorButton_stroke_color, Color.TRANSPARENT);
        disableAlpha = a.getFloat(R.styleable.ColorButton_disable_alpha, disableAlpha);
        strokeWidth = a.getDimensionPixelSize(R.styleable.ColorButton_stroke_width, strokeWidth);
        radius = a.getDimensionPixelSize(R.styleable.ColorButton_radius, radius);
        // Read after radius so each unset corner inherits it; radius 8px plus only top_left_radius
        // 0 gives a square top-left corner and 8px on the others.
        bottomRightRadius = a.getDimensionPixelSize(R.styleable.ColorButton_bottom_right_radius, radius);
        bottomLeftRadius = a.getDimensionPixelSize(R.styleable.ColorButton_bottom_left_radius, radius);
        topRightRadius = a.getDimensionPixelSize(R.styleable.ColorButton_top_right_radius, radius);
        topLeftRadius = a.getDimensionPixelSize(R.styleable.ColorButton_top_left_radius, radius);
        a.recycle();

        // GradientDrawable takes an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, hence each value twice.
        float cornerRadii[] = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};


        GradientDrawable nDrawable = new GradientDrawable();
        nDrawable.setColor(normalColor);
        // setCornerRadii on the next line replaces this single radius, so the per-corner array is
        // what gets drawn.
        nDrawable.setCornerRadius(radius);
        nDrawable.setCornerRadii(cornerRadii);
        nDrawable.setStroke(strokeWidth, strokeColor);

        GradientDrawable pDrawable = new GradientDrawable();
        // An unset press colour reuses the normal colour, so pressing then shows no visible
        // change.
        pDrawable.setColor(pressColor == 0 ? normalColor : pressColor);
        pDrawable.setCornerRadius(radius);
        pDrawable.setCornerRadii(cornerRadii);
        pDrawable.setStroke(strokeWidth, strokeColor);

        GradientDrawable cDrawable = new GradientDrawable();
        cDrawable.setColor(checkColor == 0 ? normalColor : checkColor);
        cDrawable.setCornerRadius(radius);
        cDrawable.setCornerRadii(cornerRadii);
        cDrawable.setStroke(strokeWidth, strokeColor);

        GradientDrawable sDrawable = new GradientDrawable();
        sDrawable.setColor(selectColor == 0 ? normalColor : selectColor);
        sDrawable.setCornerRadius(radius);
        sDrawable.setCornerRadii(cornerRadii);
        sDrawable.setStroke(strokeWidth, strokeColor);

        GradientDrawable dDrawable = new GradientDrawable();
        dDrawable.setColor(disableColor);
        dDrawable.setCornerRadius(radius);
        dDrawable.setCornerRadii(cornerRadii);
        dDrawable.setStroke(strokeWidth, strokeColor);

        LayerDrawable ld = null;
        if (disableColor == 0) {
            // 未指定禁用色时，在正常背景上叠加一层半透明白色
            GradientDrawable d = new GradientDrawable();
            // With disableAlpha 0.8 this is argb(204, 255, 255, 255), layered on top of the normal
            // shape to lighten it.
            d.setColor(Color.argb((int) (255 * disableAlpha), 255, 255, 255));
            d.setCornerRadius(radius);
            d.setCornerRadii(cornerRadii);
            d.setStroke(strokeWidth, strokeColor);

            Drawable ds[] = new Drawable[]{nDrawable, d};
            ld = new LayerDrawable(ds);
        }
        // StateListDrawable uses the first entry whose states match, so order matters. Disabled
        // wins over pressed, pressed over checked, and checked over selected. The empty set
        // matches everything and must come last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The negated attribute matches when the view is not enabled; the overlay is used when no
        // disable colour was given.
        if (needDisable)
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ld != null ? ld : dDrawable);
        if (needPress)
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, cDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, sDrawable);
        stateListDrawable.addState(new int[]{}, nDrawable);

        // setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(stateListDrawable);
        } else {
            this.setBackgroundDrawable(stateListDrawable);
        }
    }
}
