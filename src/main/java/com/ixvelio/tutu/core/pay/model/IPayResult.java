/*
 * Common result type for both channels, read through getcode.
 */
package com.ixvelio.tutu.core.pay.model;

import com.ixvelio.tutu.core.pay.enums.PayResult;

/**
 * 支付渠道返回的结果
 */
public interface IPayResult {
    PayResult getcode();
}
