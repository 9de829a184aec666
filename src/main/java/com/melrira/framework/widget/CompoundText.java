/*
 * A text view whose text is stored as a Spannable, so that ranges of it can later be made
 * clickable, colored and underlined. setCompoundText must run first. setSpecialClick then adds a
 * span in place and turns on link-style touch handling.
 */
package com.melrira.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可给部分文字设置颜色、下划线和点击事件的TextView
 */
public class CompoundText extends AppCompatTextView {

    public CompoundText(Context context) {
        super(context);
    }

    public CompoundText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字，之后可用setSpecialClick给其中一段加点击
     */
    public void setCompoundText(String text) {
        // SPANNABLE makes getText return an editable span container; null becomes empty text.
        setText(text == null ? "" : text, BufferType.SPANNABLE);
    }

    /**
     * @param start     开始位置（含）
     * @param end       结束位置（不含）
     * @param color     该段文字颜色
     * @param underline 是否有下划线
     */
    public void setSpecialClick(int start, int end, final int color, final boolean underline, final OnClickListener listener) {
        CharSequence text = getText();
        // A range outside the text (e.g. indexOf returned -1) is ignored.
        if (!(text instanceof Spannable) || start < 0 || end > text.length() || start >= end) return;
        ((Spannable) text).setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link color and underline with the caller's choices.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan receives taps only under LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint the span would show while pressed.
        setHighlightColor(Color.TRANSPARENT);
    }
}
