package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics SDK (not served by any registry here). Statistics calls do
 * nothing; an online parameter is read from the JVM system property "umeng.&lt;key&gt;" (empty
 * string when unset).
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng." + key, "");
    }

    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", error);
    }
}
