/*
 * Builds the Alipay order string from id and amount, e.g. "A1" and 12.5 give
 * out_trade_no="A1"&total_fee="12.5".
 */
package com.ixvelio.tutu.core.pay.model.info;

/**
 * 支付宝支付信息
 */
public class AliPayInfoImpl {
    private Double amount;
    private String orderId;

    public AliPayInfoImpl(Double amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    /**
     * 交给支付宝的订单串
     */
    public String getOrderInfo() {
        return "out_trade_no=\"" + orderId + "\"&total_fee=\"" + amount + "\"";
    }
}
