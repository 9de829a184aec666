package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator (not served on Maven Central); only the members this app calls.
 * A line along the bottom under the current title, as wide as the title (MODE_MATCH_EDGE) or
 * as its text (MODE_WRAP_CONTENT), sliding between titles while the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositions = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Any value is stored, and every value but MODE_WRAP_CONTENT draws as MODE_MATCH_EDGE; the
     * library rejects unknown modes with an IllegalArgumentException and also has a MODE_EXACTLY
     * that this stub lacks.
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    /** Only the first colour is drawn. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        PositionData from = mPositions.get(Math.min(Math.max(mPosition, 0), mPositions.size() - 1));
        PositionData to = mPositions.get(Math.min(Math.max(mPosition + 1, 0), mPositions.size() - 1));
        boolean wrap = mMode == MODE_WRAP_CONTENT;
        float left = (wrap ? from.contentLeft : from.left)
                + ((wrap ? to.contentLeft : to.left) - (wrap ? from.contentLeft : from.left)) * mOffset;
        float right = (wrap ? from.contentRight : from.right)
                + ((wrap ? to.contentRight : to.right) - (wrap ? from.contentRight : from.right)) * mOffset;
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
