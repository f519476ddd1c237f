package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update SDK (not served by any registry here): it never finds an update.
 */
public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}
