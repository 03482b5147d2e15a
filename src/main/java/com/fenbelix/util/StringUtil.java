/*
 * String checks: null or empty, and whether any character falls in the code ranges that are
 * treated as emoji.
 */
package com.fenbelix.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        // A string of spaces counts as non-empty.
        return str == null || str.length() == 0;
    }

    /**
     * 是否含有表情符号：基本平面以外的字符（含代理对）及基本平面内的表情区段
     */
    public static boolean containsEmoji(String source) {
        // Walks by code point, not by char, so a surrogate pair is tested once as a single
        // supplementary value, and i advances by 2 for it and by 1 otherwise.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCharacter(int codePoint) {
        return codePoint > 0xFFFF // 补充平面：表情、符号
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF) // 单独的代理字符
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号 ⌚⏰
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号 ☀❤✈
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // ⭐⬆
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F; // 连接符、键帽、变体选择符
    }
}
