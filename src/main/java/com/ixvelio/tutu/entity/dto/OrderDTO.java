/*
 * Read-only payment order with id, amount and shortfall; it is Serializable, so it can travel in
 * an Intent extra.
 */
package com.ixvelio.tutu.entity.dto;

import java.io.Serializable;

/**
 * 支付凭证(订单)
 */
public class OrderDTO implements Serializable {
    private String orderId;
    private Double amount;
    // 余额与授信不足时仍需支付的金额
    private Double shortfall;

    public String getOrderId() {
        return orderId;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getShortfall() {
        return shortfall;
    }
}
