package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in for UnionPay's payment control (not served by any registry here). It opens
 * {@link PayActivity}, which answers the caller's onActivityResult with request code 10 and the
 * extra "pay_result"; the answer is always unpaid.
 */
public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return 0;
    }
}
