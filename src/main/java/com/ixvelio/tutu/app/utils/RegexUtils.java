/*
 * Validates phone numbers as exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
 * digits. The first method also warns the user with a toast.
 */
package com.ixvelio.tutu.app.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegexUtils {
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 校验手机号，不合法时提示用户
     */
    public static boolean isPhoneNumberValid(String phone) {
        boolean valid = isPhoneNumberValidWhitoutToast(phone);
        if (!valid) {
            ToastUtils.show("请输入正确的手机号码");
        }
        return valid;
    }

    public static boolean isPhoneNumberValidWhitoutToast(String phone) {
        // E.g. "13912345678" passes and "12912345678" fails; null returns false rather than
        // throwing.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }
}
