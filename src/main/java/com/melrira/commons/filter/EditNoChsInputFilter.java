/*
 * Rejects an insertion that holds an emoji or any char StringUtils.isChineseChar accepts,
 * returning "" and calling the callback. Otherwise the source is kept unchanged.
 */
package com.melrira.commons.filter;

import android.text.Spanned;

import com.melrira.commons.interf.FilterCallback;
import com.melrira.commons.util.StringUtils;

/**
 * 输入框-禁止输入中文，同时禁止输入表情
 */

public class EditNoChsInputFilter extends EditEmojiFilter {

    /**
     * A second reference to the callback, since the parent's field is private; the no-arg
     * constructor leaves both null.
     */
    private FilterCallback mCallback;

    public EditNoChsInputFilter() {
        super();
    }

    public EditNoChsInputFilter(FilterCallback callback) {
        super(callback);
        this.mCallback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filterEmoji = super.filter(source, start, end, dest, dstart, dend);
        // On emoji the parent has already called the callback, so it is not called again here.
        if ("".equals(filterEmoji)) return "";

        if (dest != null && source != null) {
            for (int i = start; i < end; i++) {
                char temp = source.charAt(i);
                if (StringUtils.isChineseChar(temp)) {
                    if (mCallback != null) {
                        mCallback.onFilterNot();
                    }
                    return "";
                }
            }

        }
        return source;
    }
}
