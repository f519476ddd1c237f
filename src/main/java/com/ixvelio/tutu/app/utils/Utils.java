/*
 * clearAppCache deletes every row from the follow, letter and notification tables through their
 * DAO singletons. isBackgroundRunning reports whether the app's process is neither foreground nor
 * visible, or whether the keyguard is restricting input.
 */
package com.ixvelio.tutu.app.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.ixvelio.tutu.app.config.AppConfig;
import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;

import java.util.List;

/**
 * 功能:通用工具方法,用static方法调用;
 */
public class Utils {
    /**
     * 清理App缓存
     */
    public static void clearAppCache() {
        FollowDBDAO.getFollowDBDAO().deleteAll();
        LetterDBDAO.getLetterDBDAO().deleteAll();
        NotificationDBDAO.getNotificationDBDAO().deleteAll();
    }

    /**
     * 程序是否在后台运行(或处于锁屏状态)
     *
     * @return
     */
    public static boolean isBackgroundRunning() {
        Context context = AppConfig.getAppConfig().getAppContext();
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager
                    .getRunningAppProcesses();
            // Only the first process whose name starts with the package prefix decides the result.
            // With no match, the method returns false.
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.processName.startsWith("com.ixvelio.tutu")) {
                    // Any importance other than FOREGROUND or VISIBLE counts as background, for
                    // example a service or cached process.
                    boolean isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    // The lock state is read only once a matching process has been found, so a
                    // locked screen alone returns true only in that case.
                    boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
                    if (isBackground || isLockedState) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }
}
