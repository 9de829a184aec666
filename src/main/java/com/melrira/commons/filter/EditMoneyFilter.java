/*
 * Filters money input so there is only one decimal point, at most two chars follow it, and a point
 * cannot be typed into an empty field. Returning "" refuses the insertion, and returning a shorter
 * piece of source cuts it.
 */
package com.melrira.commons.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

/**
 * <pre>
 *     金额输入框过滤，小数点后最多两位
 *
 source、start、end: 即将要添加的字符串，开始和结束位置 (source[start,end-1])
 dest、dstart、dend: 被添加字符串的原始字符串，开始和结束位置(dest[0, dstart-1] + dest[dstart, dend-1] + dest[dend, dest.length-1])
 * </pre>
 */

public class EditMoneyFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Log.i("FilterDebug", "=======source " + source);
        Log.i("FilterDebug", "=======dest " + dest);
        Log.i("FilterDebug", "=======start: " + start + " ,end: " + end + " ,dstart: " + dstart + " ,dend: " + dend);

        String destString = dest.toString();

        // 已经包含小数点了
        int index = destString.indexOf(".");
        if (index != -1) {
            // 已有小数点（且不在被替换的部分）时不能再输入小数点
            if (source.subSequence(start, end).toString().contains(".") && (index < dstart || index >= dend)) {
                return "";
            }
            // Example: dest "12." with source "345" returns "34"; dest "12.3" with the same source
            // returns "3".
            if (index == destString.length() - 1) {
                // 小数点在末尾，最多再输入两个字符
                return source.subSequence(start, Math.min(start + 2, end));
            } else if (index == destString.length() - 2) {
                // 小数点后已有一位，最多再输入一个字符
                return source.subSequence(start, Math.min(start + 1, end));
            } else if (index < dstart) {
                // 已有两位及以上小数，小数点后不允许再输入
                return "";
            }

        } else {
            // 内容为空时不能直接输入小数点
            if (destString.equalsIgnoreCase("") && source.toString().equalsIgnoreCase(".")) {
                // Only a source that is exactly "." is refused here; other text passes.
                return "";
            }
        }

        // Returning source keeps the insertion as typed.
        return source;
    }
}
