/*
 * Reports whether an active network is connected, with a variant that also shows a toast when it
 * is not.
 */
package com.ixvelio.tutu.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 网络断开时提示用户
     */
    public static boolean isConnectedWithToast(Context context) {
        boolean connected = isConnected(context);
        if (!connected) {
            // ToastUtils posts the toast to the main thread, so this method can run on any thread.
            ToastUtils.show("网络连接不可用，请检查网络设置");
        }
        return connected;
    }
}
