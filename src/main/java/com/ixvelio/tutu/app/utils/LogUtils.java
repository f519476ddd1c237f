/*
 * Thin wrappers over android.util.Log at info, debug and error levels; a null tag falls back to
 * "tutu" and a null message is logged as "null".
 */
package com.ixvelio.tutu.app.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "tutu";

    public static void i(String tag, String msg) {
        Log.i(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
