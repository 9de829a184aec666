/*
 * Builds a horizontal row of view_expert items. The number of items comes from the a_mult_num
 * attribute, setMultNum or the length of the array given to initMult. Each change clears the row
 * and inflates it again. Item i shows names[i] when that name exists and is not empty, and hides
 * its text otherwise.
 */
package com.melrira.prophet.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrira.commons.util.DensityUtils;
import com.melrira.commons.util.StringUtils;
import com.melrira.prophet.R;

public class ExpertView extends LinearLayout {
    private Context mContext;
    //几星级专家
    private int mMultNum = 1;
    private String[] mNames = null;

    /**
     * Without attributes init uses the defaults, so a view made in code has one item.
     */
    public ExpertView(@NonNull Context context) {
        super(context);
        this.init(context, null);
    }

    public ExpertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpertView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        setOrientation(HORIZONTAL);
        this.mContext = context;
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.ExpertView);
        // A missing a_mult_num gives one item, the same as the field's initial value.
        this.mMultNum = typedArray.getInt(R.styleable.ExpertView_a_mult_num, 1);
        typedArray.recycle();
        this.initMultViews();
    }

    public void setMultNum(int mMultNum) {
        // Nothing is rebuilt when the count is unchanged; mNames is kept, so a rebuild still
        // labels items from the last initMult array.
        if (this.mMultNum != mMultNum) {
            this.mMultNum = mMultNum;
            this.removeAllViews();
            this.initMultViews();
            this.invalidate();
        }
    }

    public void initMult(String[] names) {

        // A null array is ignored and the row keeps its current items.
        if (names != null) {
            // The count is set before the rebuild, so initMult({"A","B","C"}) yields exactly three
            // labelled items.
            mMultNum = names.length;
            this.mNames = names;
            this.removeAllViews();
            this.initMultViews();
            this.invalidate();

        }
    }

    private void initMultViews() {

        for (int i = 0; i < this.mMultNum; ++i) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);
            View starView = layoutInflater.inflate(R.layout.view_expert, null);

            String name = null;
            if (mNames != null) {
                // The catch covers a count larger than the names array: with 2 names and
                // setMultNum(4), items 2 and 3 get a null name and hide their text.
                try {
                    name = mNames[i];
                } catch (Exception e) {
                }
            }
            TextView tvName = starView.findViewById(R.id.tv_item);
            if (StringUtils.isEmpty(name)) {
                tvName.setVisibility(GONE);
            } else {
                tvName.setVisibility(VISIBLE);
                tvName.setText(name);

            }
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT

            );
            // Each item, the last one included, gets a 5dp right margin, so the row ends with 5dp
            // of space after its final item.
            layoutParams.rightMargin = DensityUtils.dp2px(5f);
            addView(starView, layoutParams);
        }
    }
}
