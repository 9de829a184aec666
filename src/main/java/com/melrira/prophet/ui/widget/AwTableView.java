/*
 * Shows a view_mine_info row inside a FrameLayout, with a label and an optional icon. The initial
 * values come from the a_name and a_icon XML attributes. The setters can replace them later. An
 * icon missing from XML stays hidden until setIcon is called.
 */
package com.melrira.prophet.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.melrira.prophet.R;

public class AwTableView extends FrameLayout {
    TextView tvName;
    ImageView ivIcon;

    /**
     * Without attributes init leaves the name empty and the icon hidden until the setters run.
     */
    public AwTableView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AwTableView(@NonNull Context context, @NonNull AttributeSet attrs) {
        // defStyleAttr 0 means no theme attribute supplies a default style, so only the attributes
        // given and the theme's plain values apply.
        this(context, attrs, 0);
    }

    public AwTableView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The layout is inflated without a parent, so addView gives it FrameLayout's default
        // MATCH_PARENT width and height instead of the params in its XML root.
        View mineView = LayoutInflater.from(context).inflate(R.layout.view_mine_info, null);

        tvName = mineView.findViewById(R.id.tv_item);
        ivIcon = mineView.findViewById(R.id.iv_icon);
        addView(mineView);

        // With a null attribute set the array holds no values, so nameText is null and iconId
        // falls back to -1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.AwTableView);
        String nameText = typedArray.getString(R.styleable.AwTableView_a_name);
        // -1 marks a missing a_icon, because a valid resource id is never -1.
        int iconId = typedArray.getResourceId(R.styleable.AwTableView_a_icon, -1);
        tvName.setText(nameText);
        if (iconId == -1) {
            ivIcon.setVisibility(GONE);
        } else {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageResource(iconId);
        }

        // The array is returned to the system pool here, so it must not be read after this line.
        typedArray.recycle();
    }

    public final void setName(@StringRes int text) {
        tvName.setText(text);
    }

    public final void setName(CharSequence text) {
        tvName.setText(text);
    }

    /**
     * Also shows the icon, which is hidden if the attribute was missing at inflation.
     */
    public final void setIcon(@DrawableRes int iconId) {
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(iconId);
    }
}
