/*
 * Scans a string one char at a time and reports true as soon as any char is a surrogate or falls
 * in a fixed set of symbol ranges; null gives false.
 */
package com.melrira.commons.filter;

/**
 * 表情字符判断
 */
public class EmojiFilter {

    /**
     * 是否含有表情（代理对、杂项符号、装饰符号、变体选择符等）
     */
    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char c) {
        // Each half of a supplementary-plane character is a surrogate, so any such character
        // counts here, whatever it is.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }
}
