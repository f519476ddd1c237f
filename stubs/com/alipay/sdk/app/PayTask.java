package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for Alipay's SDK (not served by any registry here): every payment comes back
 * unpaid (cancelled by the user). Only a test may install another {@link #answer}.
 */
public class PayTask {
    /** Decides whether the payment of an order (its out_trade_no) goes through; null answers unpaid. */
    public interface Answer {
        boolean pay(String tradeNo);
    }

    public static Answer answer = null;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        int start = orderInfo.indexOf("out_trade_no=\"") + 14;
        String tradeNo = orderInfo.substring(start, orderInfo.indexOf('"', start));
        if (answer != null && answer.pay(tradeNo)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
