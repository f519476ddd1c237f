package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in for UnionPay's payment control (not served by any registry here). It opens
 * {@link PayActivity}, which answers the caller's onActivityResult with request code 10 and the
 * extra "pay_result"; the answer is unpaid. Only a test may install another {@link #answer}.
 */
public class UPPayAssistEx {
    /** Decides whether the payment of a transaction number goes through; null answers unpaid. */
    public interface Answer {
        boolean pay(String tn);
    }

    public static Answer answer = null;

    public static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return 0;
    }
}
