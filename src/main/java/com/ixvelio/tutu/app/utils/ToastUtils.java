/*
 * Shows a short toast from any thread by posting to the main looper; it uses AppConfig's context,
 * which is set during application start-up.
 */
package com.ixvelio.tutu.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvelio.tutu.app.config.AppConfig;

/**
 * Toast工具类(任意线程可调用)
 */
public class ToastUtils {
    public static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppConfig.getAppConfig().getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
