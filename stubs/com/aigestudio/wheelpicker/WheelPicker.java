/*
 * A vertical text wheel driven by one scroll offset, where item i sits in the centre when the
 * offset equals i times the item height. Drags and flings move the offset, and snap rounds it to
 * the nearest item and calls the listener only when the index changed.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker library (not served on Maven Central); only the members this app
 * calls. A vertical wheel: the selected item sits in the middle with two neighbours above and
 * below. A drag or fling by the user moves the selection and then calls the listener once;
 * setSelectedItemPosition from code does not call it.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int HALF_VISIBLE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mItemHeight;
    private final int mMinFling;
    private List<?> mData = new ArrayList<>();
    private OnItemSelectedListener mListener;
    private boolean mCyclic;
    private int mSelected;
    /** Scroll offset in px: item i is centred when mScroll == i * mItemHeight. */
    private int mScroll;
    private float mLastY;
    private VelocityTracker mTracker;

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mScroll = clamp(mScroller.getCurrY());
                invalidate();
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            snap();
        }
    };

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View: this stub reads no wheel attributes from the layout, unlike
     * the library, which reads its text size, data, cyclic setting and visible count from them.
     * Here these come only from fixed values and setters.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mItemHeight = (int) (mPaint.getTextSize() * 2.2f);
        mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(mSelected);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        removeCallbacks(mFlingRunnable);
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mScroll = mSelected * mItemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : mData) {
            width = Math.max(width, mPaint.measureText(String.valueOf(item)));
        }
        int w = (int) width + mItemHeight + getPaddingLeft() + getPaddingRight();
        int h = mItemHeight * (HALF_VISIBLE * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mData.size();
        if (size == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2f;
        int first = Math.round(mScroll / (float) mItemHeight);
        for (int i = first - HALF_VISIBLE - 1; i <= first + HALF_VISIBLE + 1; i++) {
            if (!mCyclic && (i < 0 || i >= size)) {
                continue;
            }
            float dy = i * mItemHeight - mScroll;
            float fade = Math.min(1f, Math.abs(dy) / (mItemHeight * (HALF_VISIBLE + 1f)));
            mPaint.setColor(i == first ? 0xFF333333 : 0xFF999999);
            mPaint.setAlpha((int) (255 * (1f - fade * 0.8f)));
            canvas.drawText(String.valueOf(mData.get(Math.floorMod(i, size))), centerX,
                    centerY + dy + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || !isEnabled()) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                removeCallbacks(mFlingRunnable);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mScroll = clamp(mScroll - Math.round(event.getY() - mLastY));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracker.computeCurrentVelocity(1000);
                int velocity = (int) mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFling) {
                    int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = mCyclic ? Integer.MAX_VALUE / 2 : (mData.size() - 1) * mItemHeight;
                    mScroller.fling(0, mScroll, 0, -velocity, 0, 0, min, max);
                    postOnAnimation(mFlingRunnable);
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    private int clamp(int scroll) {
        return mCyclic ? scroll : Math.max(0, Math.min(scroll, (mData.size() - 1) * mItemHeight));
    }

    /** Settles on the nearest item and reports it if the user's gesture changed the selection. */
    private void snap() {
        int size = mData.size();
        if (size == 0) {
            return;
        }
        int index = Math.floorMod(Math.round(mScroll / (float) mItemHeight), size);
        mScroll = index * mItemHeight;
        invalidate();
        if (index != mSelected) {
            mSelected = index;
            if (mListener != null) {
                mListener.onItemSelected(this, mData.get(index), index);
            }
        }
    }
}
