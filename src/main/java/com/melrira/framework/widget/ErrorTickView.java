/*
 * Draws two white bars rotated 45 degrees about the view centre and animates them in sequence:
 * first one bar grows, then a second, perpendicular bar grows. startTickAnim's animation and draw
 * share state. The animation writes the bar lengths and the mode flag and then invalidates, and
 * draw reads them. draw also recomputes mMaxLeftRectWidth from the current width, and the
 * animation uses that value as the target length. cancel, from the toast interface, stops the
 * animation.
 */
package com.melrira.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.melrira.framework.util.IToastView;

public class ErrorTickView extends View implements IToastView {
    private Paint mPaint;

    /**
     * -1 marks the density as not yet read. It must stay declared above the dip2px-initialised
     * constants, because field initialisers run in order, and the default 0 would skip the lookup.
     */
    private float mDensity = -1f;

    // 圆角半径
    private final float CONST_RADIUS = dip2px(1.2f);
    // 矩形的粗细
    private final float CONST_RECT_WEIGHT = dip2px(2.0f);
    // 左矩形宽
    private final float CONST_LEFT_RECT_W = dip2px(9.0f);
    // 右矩形高
    private final float CONST_RIGHT_RECT_W = dip2px(15.0f);

    /**
     * Full length of both bars: the midpoint of the first-bar constant and the view width. With
     * width 100px and that constant 18.5px it is 59.25px; it stays 0 until the first draw.
     */
    private float mMaxLeftRectWidth;

    private float mLeftRectWidth;
    private float mRightRectWidth;

    // 最小数值
    private final float MIN_LEFT_RECT_W = dip2px(2.2f);

    private final float MAX_RIGHT_RECT_W = CONST_RIGHT_RECT_W + dip2px(3.7f);

    /**
     * True while only the first bar grows; false draws both bars.
     */
    private boolean mLeftRectGrowMode;

    public ErrorTickView(Context context) {
        super(context);
        init();
    }

    public ErrorTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mLeftRectWidth = CONST_LEFT_RECT_W;
        mRightRectWidth = CONST_RIGHT_RECT_W;
        mLeftRectGrowMode = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();

        int cx = w / 2;
        int cy = h / 2;
        canvas.rotate(45, cx, cy);

        mMaxLeftRectWidth = (CONST_LEFT_RECT_W + w) / 2.0f;

        RectF mRectF = new RectF();
        if (mLeftRectGrowMode) {
            // The left edge centres a bar of full target length, and the current length grows
            // rightwards from there.
            mRectF.left = ((w - mMaxLeftRectWidth) / 2.0f);
            mRectF.right = mRectF.left + mLeftRectWidth;
            mRectF.top = (h - CONST_RECT_WEIGHT) / 2.0f;
            mRectF.bottom = (h + CONST_RECT_WEIGHT) / 2.0f;
            canvas.drawRoundRect(mRectF, 0, 0, mPaint);
        } else {
            mRectF.left = ((w - mMaxLeftRectWidth) / 2.0f);
            mRectF.right = mRectF.left + mLeftRectWidth;
            mRectF.top = (h - CONST_RECT_WEIGHT) / 2.0f;
            mRectF.bottom = (h + CONST_RECT_WEIGHT) / 2.0f;
            canvas.drawRoundRect(mRectF, 0, 0, mPaint);

            RectF mRightRectF = new RectF();

            // For a square view both full-length bars cross at the centre, forming an X once
            // rotated.
            mRightRectF.top = ((h - mMaxLeftRectWidth) / 2.0f);
            mRightRectF.bottom = mRightRectF.top + mRightRectWidth;
            mRightRectF.left = (w - CONST_RECT_WEIGHT) / 2.0f;
            mRightRectF.right = (w + CONST_RECT_WEIGHT) / 2.0f;
            canvas.drawRoundRect(mRightRectF, 0, 0, mPaint);
        }
    }

    public float dip2px(float dipValue) {
        if (mDensity == -1f) {
            mDensity = getResources().getDisplayMetrics().density;
        }
        // The +0.5 stays in the float result, so 2dp at density 3.0 gives 6.5.
        return dipValue * mDensity + 0.5f;
    }

    @Override
    public void cancel() {
        // Fields keep the lengths last reached, so the next draw shows the bars as they were when
        // cancelled.
        this.clearAnimation();
    }

    public void startTickAnim() {
        // Both bars restart at zero, so the view is blank until the animation advances.
        mLeftRectWidth = 0.0f;
        mRightRectWidth = 0.0f;
        this.invalidate();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // Over 600 ms: before 0.08 nothing changes; from 0.08 to 0.54 the first bar grows
                // linearly, reaching half its length at 0.31, since (0.31-0.08)/0.46 = 0.5; after
                // 0.54 the second bar grows.
                if (0.08f < interpolatedTime && 0.54f >= interpolatedTime) {
                    // 只绘制左矩形，逐渐变长
                    mLeftRectGrowMode = true;
                    // 矩形的宽
                    mLeftRectWidth = (interpolatedTime - 0.08f) / (0.46f) * mMaxLeftRectWidth;
                    if (0.65 < interpolatedTime) {
                        mRightRectWidth = 0.0f;
                    }
                    invalidate();
                } else if (0.54f < interpolatedTime && 1.0f >= interpolatedTime) {
                    mLeftRectGrowMode = false;
                    // The first bar is pinned at full length so it is complete while the second
                    // grows.
                    mLeftRectWidth = mMaxLeftRectWidth;
                    // 右矩形的高
                    mRightRectWidth = (interpolatedTime - 0.54f) / (0.46f) * mMaxLeftRectWidth;
                    invalidate();
                }
            }
        };
        anim.setDuration(600);
        // A 50 ms start offset delays the first frame after the reset.
        anim.setStartOffset(50);
        startAnimation(anim);
    }
}
