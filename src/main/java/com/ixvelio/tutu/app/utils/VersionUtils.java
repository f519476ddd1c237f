/*
 * Reads the installed app's versionName from PackageManager, using the context held by AppConfig.
 * getVersionName passes lookup failures to the caller. getRunTimeExceptionVersionName turns them
 * into null.
 */
package com.ixvelio.tutu.app.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvelio.tutu.app.config.AppConfig;

/**
 * 功能:版本信息
 */
public class VersionUtils {

    /**
     * 获取当前的版本信息
     *
     * @return
     */
    public static String getVersionName() throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = AppConfig.getAppConfig().getAppContext().getPackageManager();
        // Flags 0 request only the basic package information, which includes versionName.
        PackageInfo packInfo = packageManager.getPackageInfo(AppConfig.getAppConfig().getAppContext().getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * 当前运行的版本号
     *
     * @return
     */
    public static String getRunTimeExceptionVersionName() {
        String versionName = null;
        try {
            versionName = VersionUtils.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the lookup threw. MobclickAgentUtils.isNeedUpdateversion then ends with false.
        return versionName;
    }
}
