/*
 * Static helpers for blank checks, int parsing, mainland mobile validation and masking, CJK char
 * tests and HTML-to-Spanned conversion. The only state kept is one precompiled pattern.
 */
package com.melrira.commons.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    // 大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、""或只含空白时为true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 是否是汉字（CJK统一表意字符及其扩展区、兼容区）
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 转int，"03"为3，空串或非数字为0
     */
    public static int toInt(String str) {
        if (isEmpty(str)) return 0;
        try {
            // The input is trimmed first, so " 42 " gives 42. Both "4.2" and values beyond int
            // range, such as "3000000000", throw and fall to 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否是大陆手机号
     */
    public static boolean isMobileNO(String mobile) {
        // The input is trimmed before matching, so surrounding spaces pass, but a "+86" prefix
        // fails because the pattern is anchored.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678；不足11位的原样返回，null返回""
     */
    public static String getEncryptedPhone(String phone) {
        if (phone == null) return "";
        if (phone.length() < 11) return phone;
        // Only the first 3 chars and everything from index 7 survive, so longer input keeps its
        // whole tail: "123456789012" gives "123****89012".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * html文本转为可显示的Spanned
     */
    public static Spanned getHtmlText(String html) {
        if (html == null) html = "";
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
