/*
 * Immutable holder of the order id passed to UnionPay's startPay.
 */
package com.ixvelio.tutu.core.pay.model.info;

/**
 * 银联支付信息(交易流水号即订单号)
 */
public class UnionPayInfoImpl {
    private String orderId;

    public UnionPayInfoImpl(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
