/*
 * Builds a request signature from a timestamp, a uid and authkey through HMAC.encryptHMAC. Also
 * reads trimmed text from an EditText.
 */
package com.ixvelio.tutu.app.utils;

import android.widget.EditText;

import java.io.IOException;

/**
 * 安全验证签名工具类
 */
public class SafetyUtils {

    public static String generateSign(String timeStamp, String authkey, String uid) {
        String secSign = null;
        // An empty timestamp returns null without hashing. A null timestamp throws
        // NullPointerException at length().
        if (timeStamp.length() > 0) {
            StringBuffer strSign = new StringBuffer();
            // The input is authkey + "uid" + uid + "timestamp" + timeStamp + authkey. authkey is
            // also the HMAC key. An IOException leaves the result null.
            strSign.append(authkey).append("uid").append(String.valueOf(uid))
                    .append("timestamp").append(timeStamp).append(authkey);
            try {
                secSign = HMAC.encryptHMAC(strSign.toString(), authkey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return secSign;
    }

    /**
     * 输入框去空格后的文本，不为null
     */
    public static String getEditStr(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

}
