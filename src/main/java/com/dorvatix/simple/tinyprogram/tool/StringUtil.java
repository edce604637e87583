/*
 * Null, empty and whitespace-only strings are blank, since trim strips every character up to
 * U+0020, tabs and newlines included; isNotBlank negates isBlank.
 */
package com.dorvatix.simple.tinyprogram.tool;

/**
 * 字符串工具
 *
 */
public class StringUtil {
    public static boolean isBlank(String str) {
        if (null == str) {
            return true;
        }
        //去除空格后长度大于0，则表示不空
        if (0 >= str.trim().length()) {
            return true;
        }
        return false;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
