/*
 * Plays the device's default notification sound once per call; when no ringtone can be resolved,
 * getRingtone yields null and nothing plays.
 */
package com.ixvelio.tutu.app.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 新消息提示音
 */
public class AlarmUtils {
    public static void startAlarm(Context context) {
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
