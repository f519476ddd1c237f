/*
 * Reads device details: two values come from the TelephonyManager of the application context held
 * by AppConfig, and the model name comes from Build.
 */
package com.ixvelio.tutu.app.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixvelio.tutu.app.config.AppConfig;

public class DeviceUtils {
    /**
     * 获取终端用户ID，唯一标识
     *
     * @return
     */
    public static String getDeviceId() {
        // The platform requires the phone-state permission for this call and for
        // getDeviceSoftwareVersion.
        TelephonyManager tm = (TelephonyManager) AppConfig.getAppConfig().getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取终端软件版本号
     *
     * @return
     */
    public static String getDeviceSoftwareVersion() {
        TelephonyManager tm = (TelephonyManager) AppConfig.getAppConfig().getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceSoftwareVersion();
    }

    /**
     * 获取设备型号
     * 返回终端型号
     *
     * @return
     */
    public static String getDeviceName() {
        // Read from the build constants, so no context or permission is needed.
        return Build.MODEL;
    }
}
