/*
 * Caps input length at mMax, counting each char that StringUtils.isChineseChar accepts as two,
 * after EditEmojiFilter has rejected emoji. It adds up the weighted length of dest before dstart,
 * dest after dend and the new source, and cuts the source where the total passes mMax. A plain
 * char count, as in EditLenInputFilter, then decides what is left. The FilterMaxCallback hears
 * each time input is refused or cut short.
 */
package com.melrira.commons.filter;

import android.text.Spanned;

import com.melrira.commons.interf.FilterMaxCallback;
import com.melrira.commons.util.StringUtils;

/**
 * 输入限制编辑框长度（汉字按两个字符计算），同时禁止输入表情
 */

public class EditChsLenInputFilter extends EditEmojiFilter {

    private int mMax;

    private FilterMaxCallback mCallback;

    public EditChsLenInputFilter(int max) {
        super();
        this.mMax = max;
    }

    public EditChsLenInputFilter(int max, FilterMaxCallback callback) {
        super();
        this.mMax = max;
        this.mCallback = callback;
    }

    /**
     * source    新字符串    ""
     * start    新字符串的开始位置  0
     * end    新字符串的结束位置    0
     * dest    原来的字符串    我1是
     * dstart    将要替换的开始位置    2
     * dend    将要替换的结束位置    3
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 过滤表情
        CharSequence filterEmoji = super.filter(source, start, end, dest, dstart, dend);
        // The parent returns "" only for emoji; anything else goes on to the length checks.
        if ("".equals(filterEmoji)) return "";

        // 汉字按两个字符计算长度
        if (dest != null && source != null) {
            int mLen = 0;

            // If the text before the cursor already reaches mMax, nothing may be inserted there.
            for (int i = 0; i < dstart; i++) {
                char temp = dest.charAt(i);
                if (StringUtils.isChineseChar(temp)) {
                    mLen += 2;
                } else {
                    mLen++;
                }
                if (mLen >= mMax) {
                    if (mCallback != null) {
                        mCallback.onFilterNot(mMax);
                    }
                    return "";
                }
            }

            // The text after the replaced part counts the same way, so an insertion before Chinese
            // text cannot push the total past the max.
            for (int i = dend; i < dest.length(); i++) {
                if (StringUtils.isChineseChar(dest.charAt(i))) {
                    mLen += 2;
                } else {
                    mLen++;
                }
            }

            // Example: mMax 5, dest "ab", dstart = dend = 2, source "中文": a and b give 2, 中 gives
            // 4, 文 gives 6 > 5, so the callback runs and "中" is returned. With mMax 6 the total
            // equals 6, so "中文" is kept and the callback is not called.
            for (int i = start; i < end; i++) {
                char temp = source.charAt(i);
                if (StringUtils.isChineseChar(temp)) {
                    mLen += 2;
                } else {
                    mLen++;
                }
                if (mLen >= mMax) {
                    if (mLen == mMax) {
                        return source.subSequence(start, i + 1);
                    } else {
                        if (mCallback != null) {
                            mCallback.onFilterNot(mMax);
                        }
                        if (i > start)
                            return source.subSequence(start, i);
                        else
                            return "";
                    }
                }
            }
        }

        // 剩余可输入的长度
        int keep = mMax - (dest.length() - (dend - dstart));

        // When source has chars and the weighted total stayed under mMax, the plain count is no
        // larger, so keep exceeds end - start and null keeps the input. For a deletion (start ==
        // end), "" comes back only when keep <= 0.
        if (keep <= 0) {
            if (mCallback != null) {
                mCallback.onFilterNot(mMax);
            }
            return "";
        } else if (keep >= end - start) {
            return null; // 保留新字符串
        } else {
            keep += start;
            // 不截断代理对
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
