package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Billing stand-in for UnionPay's payment screen: it answers "fail" at once, unless a test has
 * installed another {@link UPPayAssistEx#answer}.
 */
public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        boolean paid = UPPayAssistEx.answer != null && UPPayAssistEx.answer.pay(tn);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
        finish();
    }
}
