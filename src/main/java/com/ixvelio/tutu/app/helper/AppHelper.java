/*
 * Application subclass that runs once at process start. onCreate records this object as the shared
 * instance, then fills AppConfig with the application context, cache directory path, server prefix
 * and run type. After that it initializes the preferences, image cache and analytics helpers. It
 * also keeps an in-memory key/value map for data shared across screens, which lasts only as long
 * as the process.
 */
package com.ixvelio.tutu.app.helper;

import android.app.Application;

import com.ixvelio.tutu.app.config.AppConfig;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.MobclickAgentUtils;
import com.ixvelio.tutu.app.utils.SharedPreferencesUtils;
import com.ixvelio.tutu.enums.AppRunType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口(Application)，初始化全局配置并保存内存数据
 */
public class AppHelper extends Application {
    // 服务器地址前缀的设置项，默认指向本机
    public static final String URL_PREFIX_PROPERTY = "tutu.server.url";

    private static AppHelper instance;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static AppHelper getAppHelper() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getAppHelper is non-null for the rest of start-up; before
        // onCreate runs it returns null.
        instance = this;
        AppConfig config = AppConfig.getAppConfig();
        config.setAppContext(getApplicationContext());
        File cacheDir = getCacheDir();
        cacheDir.mkdirs();
        // The appended separator lets callers join a file name directly, e.g. cacheDir +
        // "img.png".
        config.setAppCacheFilePath(cacheDir.getAbsolutePath() + File.separator);
        // A system property overrides the server prefix; when it is absent, the built-in local
        // default is used.
        config.setUrlRequestPrefix(System.getProperty(URL_PREFIX_PROPERTY, "http://localhost:8080"));
        config.setAppRunType(AppRunType.DEVELOPMENT);
        SharedPreferencesUtils.initParam(getApplicationContext());
        ImageCacheUtils.init();
        MobclickAgentUtils.initConfig(getApplicationContext());
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
