package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for Alipay's SDK (not served by any registry here): every payment comes back
 * unpaid (cancelled by the user).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
