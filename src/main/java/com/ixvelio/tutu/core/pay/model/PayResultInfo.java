/*
 * Amount and outcome for the payment result screen. The class and its enum field are both
 * Serializable, so an instance can travel in an Intent extra.
 */
package com.ixvelio.tutu.core.pay.model;

import com.ixvelio.tutu.core.pay.enums.PayResult;

import java.io.Serializable;

/**
 * 传给支付结果页的数据
 */
public class PayResultInfo implements Serializable {
    private Double amount;
    private PayResult payResult;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }
}
