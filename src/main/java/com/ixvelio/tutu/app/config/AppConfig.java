/*
 * Holds process-wide settings in one instance that every caller reaches through getAppConfig.
 * Plain getters and setters share the same fields, so a value set once is seen everywhere. All
 * fields stay null until application start-up fills them, and readers such as ToastUtils depend on
 * the context being set first.
 */
package com.ixvelio.tutu.app.config;

import android.content.Context;

import com.ixvelio.tutu.enums.AppRunType;

/**
 * 应用全局配置，由AppHelper.onCreate设置
 */
public class AppConfig {
    /**
     * Created at class load, so getAppConfig never returns null.
     */
    private static AppConfig instance = new AppConfig();

    private Context appContext;
    // 缓存目录，以分隔符结尾
    private String appCacheFilePath;
    // 服务器地址前缀(scheme://host:port，无结尾"/")
    private String urlRequestPrefix;
    private AppRunType appRunType;

    public static AppConfig getAppConfig() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public String getAppCacheFilePath() {
        return appCacheFilePath;
    }

    public void setAppCacheFilePath(String appCacheFilePath) {
        this.appCacheFilePath = appCacheFilePath;
    }

    public String getUrlRequestPrefix() {
        return urlRequestPrefix;
    }

    public void setUrlRequestPrefix(String urlRequestPrefix) {
        this.urlRequestPrefix = urlRequestPrefix;
    }

    public AppRunType getAppRunType() {
        return appRunType;
    }

    public void setAppRunType(AppRunType appRunType) {
        this.appRunType = appRunType;
    }
}
