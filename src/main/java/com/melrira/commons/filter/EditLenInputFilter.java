/*
 * Caps an input's length at mMax chars by cutting new text down to the space left, never splitting
 * a surrogate pair.
 */
package com.melrira.commons.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.melrira.commons.interf.FilterMaxCallback;

/**
 *
 * source 新字符串 ""
 * start 新字符串的开始位置 0
 * end 新字符串的结束位置 0
 * dest 原来的字符串 我1是
 * dstart 将要替换的开始位置 2
 * dend 将要替换的结束位置 3
 */
public class EditLenInputFilter implements InputFilter {

    private int mMax; // 限制输入的长度

    private FilterMaxCallback mCallback;

    public EditLenInputFilter(int max) {
        this.mMax = max;
    }

    public EditLenInputFilter(int max, FilterMaxCallback callback) {
        this.mMax = max;
        this.mCallback = callback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: mMax 5, dest "abcd", dstart = dend = 4, source "xyz": keep = 5 - 4 = 1, which
        // is below 3, so "x" is returned.
        int keep = mMax - (dest.length() - (dend - dstart)); // 保留新字符串多少个字符，原字符串长度 - 被替换的长度

        if (keep <= 0) { // 没有空间再输入了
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
