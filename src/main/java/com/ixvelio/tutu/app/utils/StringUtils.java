/*
 * Delegates to commons-lang3: null, empty and whitespace-only strings all count as blank.
 */
package com.ixvelio.tutu.app.utils;

/**
 * 字符串工具类
 */
public class StringUtils {
    public static boolean isBlank(String str) {
        return org.apache.commons.lang3.StringUtils.isBlank(str);
    }
}
