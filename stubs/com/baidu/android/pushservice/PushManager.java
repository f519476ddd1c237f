package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's push SDK (not served by any registry here). The app only starts push work;
 * this stand-in records the call and delivers nothing.
 */
public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "stand-in: push work started");
    }
}
