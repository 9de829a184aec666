/*
 * Input filter that rejects a whole insertion when EmojiFilter.containsEmoji finds an emoji in it,
 * and tells the optional FilterCallback. Subclasses call this filter first and treat "" as
 * rejection.
 */
package com.melrira.commons.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.melrira.commons.interf.FilterCallback;

/**
 * 输入框-禁止输入表情
 */

public class EditEmojiFilter implements InputFilter {

    private FilterCallback mCallback;

    public EditEmojiFilter() {
    }

    public EditEmojiFilter(FilterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * 禁止输入表情
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole source is checked, not only start to end.
        if (EmojiFilter.containsEmoji(source.toString())) {
            if (mCallback != null) {
                mCallback.onFilterNot();
            }
            return "";
        } else {
            return source;
        }
    }
}
