/*
 * Hands an order to one of two payment channels; the overload that matches the info type picks the
 * channel. The UnionPay path only launches the channel on the given handler's thread and returns
 * nothing, and its outcome arrives later through onActivityResult. The Alipay path blocks until
 * the channel finishes and wraps the raw result string in an IPayResult.
 */
package com.ixvelio.tutu.core.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.ixvelio.tutu.core.pay.enums.PayResult;
import com.ixvelio.tutu.core.pay.model.IPayResult;
import com.ixvelio.tutu.core.pay.model.info.AliPayInfoImpl;
import com.ixvelio.tutu.core.pay.model.info.UnionPayInfoImpl;
import com.unionpay.UPPayAssistEx;

/**
 * 支付引擎：把订单交给支付渠道
 */
public class PayEngine {
    // 银联正式环境
    private static final String UNIONPAY_MODE = "00";

    /**
     * The engine holds no state, so each call simply returns a fresh engine.
     */
    public static PayEngine newInstance() {
        return new PayEngine();
    }

    /**
     * 银联支付：结果通过Activity的onActivityResult返回(请求码10，extra为pay_result)
     */
    public void pay(final UnionPayInfoImpl payInfo, final Activity activity, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UPPayAssistEx.startPay(activity, null, null, payInfo.getOrderId(), UNIONPAY_MODE);
            }
        });
    }

    /**
     * 支付宝支付：阻塞至支付结束，须在工作线程调用
     */
    public IPayResult pay(AliPayInfoImpl payInfo, Activity activity, Handler handler) {
        final String result = new PayTask(activity).pay(payInfo.getOrderInfo(), true);
        return new IPayResult() {
            @Override
            public PayResult getcode() {
                // getcode rescans the raw string on every call. E.g. "resultStatus={6001};..."
                // maps to CANCLE, and any status other than the three checked becomes FAILED.
                if (result.contains("resultStatus={9000}")) {
                    return PayResult.SUCCESS;
                } else if (result.contains("resultStatus={6001}")) {
                    return PayResult.CANCLE;
                } else if (result.contains("resultStatus={8000}")) {
                    return PayResult.UNKNOWN;
                }
                return PayResult.FAILED;
            }
        };
    }
}
