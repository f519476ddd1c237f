/*
 * Settable UnionPay outcome; getcode returns null until setResult has been called.
 */
package com.ixvelio.tutu.core.pay.model.result;

import com.ixvelio.tutu.core.pay.enums.PayResult;
import com.ixvelio.tutu.core.pay.model.IPayResult;

/**
 * 银联支付结果
 */
public class UnionPayResultImpl implements IPayResult {
    private PayResult result;

    public void setResult(PayResult result) {
        this.result = result;
    }

    @Override
    public PayResult getcode() {
        return result;
    }
}
