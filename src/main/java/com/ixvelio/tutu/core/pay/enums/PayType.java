/*
 * Identifies the two payment channels that PayEngine can drive.
 */
package com.ixvelio.tutu.core.pay.enums;

/**
 * 支付渠道
 */
public enum PayType {
    UNIONPAY,
    ALIPAY
}
