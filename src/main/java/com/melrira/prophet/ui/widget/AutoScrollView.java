/*
 * Shows a list of strings as TextViews in a ViewFlipper that slides each entry up and out every
 * two seconds. setTexts stores the list and listener and rebuilds the children. Flipping starts
 * only when the list has more than one entry. resumeAutoScroll and stopAutoScroll let the host
 * pause and restart the cycle. clickCurItem forwards a click to the entry on screen.
 */
package com.melrira.prophet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrira.commons.util.StringUtils;
import com.melrira.prophet.R;

import java.util.List;
import java.util.Random;

public class AutoScrollView extends ViewFlipper {
    private Context mContext;
    private List<String> list;
    private String[] moudles ={"周易八字","塔罗占卜"};
    private ClickListener mClickListener;
    public AutoScrollView(Context context) {
        super(context);
        mContext = context;
        initFlipper();
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initFlipper();
    }

    private void initFlipper() {
        setInAnimation(mContext, R.anim.slide_in_from_bottom);
        setOutAnimation(mContext, R.anim.slide_out_to_top);
        setFlipInterval(2 * 1000);
        // Flipping never starts on attach; initData or resumeAutoScroll must start it.
        setAutoStart(false);
    }

    public void setTexts(List<String> texts,ClickListener clickListener){
        list = texts;
        mClickListener=clickListener;

        initData();
    }

    private void initData(){
        // getCount is the size of the list, not the number of child views, and it is 0 when
        // setTexts has not run or was given null.
        if (getCount() > 0) {
            removeAllViews();
            for (int i = 0; i < getCount(); i++) {

                // With a null root the layout's own root layout params are dropped, and the cast
                // needs view_autoscroll_text to have a TextView at its root.
                TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_autoscroll_text, null);
                if(view==null){
                    view = new TextView(mContext);
                }
                String text = list.get(i);
                if (text != null) {
                    // nextInt(2) returns 0 or 1, so each entry is paired with one of the two
                    // labels in moudles, chosen afresh on every rebuild.
                    Random random = new Random();
                    view.setText(
                            StringUtils.getHtmlText(mContext.getString(R.string.auto_scroll_text2, text, moudles[random.nextInt(2)]))
                    );
                    // Clickability is reset on every view so that entries are only clickable when
                    // a listener was supplied.
                    view.setClickable(false);
                    if (mClickListener!=null){
                        view.setClickable(true);
                        // The lambda captures this entry's own text, so the listener gets the raw
                        // list string rather than the formatted label.
                        view.setOnClickListener(v -> mClickListener.onClick(v,text));
                    }
                    addView(view);
                }
            }
            if (getCount() > 1) {
                startFlipping();
            }
        }
    }

    public void resumeAutoScroll(){
        startFlipping();
    }

    public void stopAutoScroll(){
        stopFlipping();
    }

    public int getCount(){
        return list==null?0:list.size();
    }

    public void clickCurItem(){
        // Needs at least one child from setTexts, since getCurrentView returns null when the
        // flipper is empty.
        getCurrentView().performClick();
    }

    public interface ClickListener{
        void onClick(View view,String name);
    }
}
