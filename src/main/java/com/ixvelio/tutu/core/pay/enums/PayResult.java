/*
 * Outcome of a payment, produced by PayEngine from the channel's result.
 */
package com.ixvelio.tutu.core.pay.enums;

/**
 * 支付结果
 */
public enum PayResult {
    SUCCESS,
    FAILED,
    UNKNOWN,
    CANCLE
}
