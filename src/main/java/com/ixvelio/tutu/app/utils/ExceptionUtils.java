/*
 * Renders a throwable's full printStackTrace output, causes included, into a String for logging; a
 * null throwable gives an empty string.
 */
package com.ixvelio.tutu.app.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public class ExceptionUtils {
    public static String FormatStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
