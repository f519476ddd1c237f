/*
 * Turns millisecond timestamps into display strings relative to the current clock, and also offers
 * a one-minute gap check and pattern formatting. Each method reads System.currentTimeMillis itself
 * and keeps no state.
 */
package com.ixvelio.tutu.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 判断时间间隔是否是一分钟以内
     *
     * @param lastTime 比较是否大于一分钟的时间
     * @param nowTime  消息到达的时间
     * @return 若时间间隔在一分钟以上就返回true ，否则返回false
     */
    public static boolean getVisibilityByTime(Long lastTime, Long nowTime) {
        boolean flag = false;
        if (lastTime == null || nowTime == null) {
            return flag;
        }
        // The gap counts in either direction and must exceed 60000 ms strictly: 61000 ms apart
        // returns true, exactly 60000 returns false.
        if (Math.abs(nowTime - lastTime) > 60 * 1000) {
            flag = true;
        }
        return flag;
    }


    /**
     * 将给出的时间戳计算到当前值的时间差
     *
     * @return 返回组装的字符创
     */
    public static String getTimeStr(Long time) {
        String timeStr = "";
        // A timestamp in the future gives a negative gap, which lands in the first branch as 刚刚.
        // Units are truncated: 90 minutes ago is 5400000 ms, and dividing by 3600000 gives 1小时.
        long minusTime = System.currentTimeMillis() - time;
        if (minusTime < 60 * 1000) {
            timeStr = "刚刚";
        } else if (minusTime >= 60 * 1000 && minusTime < 60 * 1000L * 60) {
            timeStr = minusTime / (60 * 1000) + "分钟";
        } else if (minusTime >= 60 * 1000L * 60 && minusTime < 60 * 1000L * 60 * 24) {
            timeStr = minusTime / (60 * 1000L * 60) + "小时";
        } else if (minusTime >= 60 * 1000L * 60 * 24 && minusTime < 60 * 1000L * 60 * 24 * 365) {
            timeStr = minusTime / (60 * 1000L * 60 * 24) + "天";
        } else if (minusTime >= 60 * 1000L * 60 * 24 * 365) {
            // Years count as 365 days each.
            timeStr = minusTime / (60 * 1000L * 60 * 24 * 365) + "年";
        }
        return timeStr;
    }

    /**
     * 将从消息到来是的时间到 此刻的时间差计算
     *
     * @param time
     * @return
     */
    public static String getDayStr(Long time) {
        String timeStr = "";
        long minusTime = System.currentTimeMillis() - time;
        // Gaps under one hour match neither branch and return the empty string, and from one hour
        // up to a day the result is 0天.
        if (minusTime >= 60 * 1000L * 60 && minusTime < 60 * 1000L * 60 * 24) {
            timeStr = "0天";
        } else if (minusTime >= 60 * 1000L * 60 * 24) {
            timeStr = minusTime / (60 * 1000L * 60 * 24) + "天";
        }
        return timeStr;
    }

    /**
     * 给出时间减去此时此刻的值获取到天数
     *
     * @param time
     * @return
     */
    public static String getNeedTime(Long time) {
        String timeStr = "";
        // Mirrors getDayStr for a time ahead of now, so a past time or one less than an hour away
        // yields the empty string.
        long minusTime = time - System.currentTimeMillis();
        if (minusTime >= 60 * 1000L * 60 && minusTime < 60 * 1000L * 60 * 24) {
            timeStr = "0天";
        } else if (minusTime >= 60 * 1000L * 60 * 24) {
            timeStr = minusTime / (60 * 1000L * 60 * 24) + "天";
        }
        return timeStr;
    }


    /**
     * 按给出的格式格式化日期
     */
    public static String formatDate(Date date, String pattern) {
        // A new formatter is built on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
