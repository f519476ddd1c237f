/*
 * Tracks open activities in one shared list so they can be closed together. Screens register
 * through addActivity, and finishActivity removes and finishes one. exitApp finishes every tracked
 * activity and then stops message polling through CometCore.
 */
package com.ixvelio.tutu.app.helper;

import android.app.Activity;
import android.content.Context;

import com.ixvelio.tutu.core.notify.CometCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开的Activity
 */
public class ActivityHelper {
    private static ActivityHelper instance = new ActivityHelper();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityHelper getActivityHelper() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity at most once, so registering the same activity
        // again leaves a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 移除并关闭Activity(重复调用无影响)
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy because finishActivity removes from the list; looping over the live
        // list would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
    }

    /**
     * 退出应用：关闭所有Activity并停止消息轮询
     */
    public void exitApp(Context context) {
        finishAllActivity();
        CometCore.instance().killComet();
    }
}
