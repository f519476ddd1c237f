/*
 * Describes a POST, using the base defaults for method and headers, that submits a top-up order
 * with an order ID, a pay order type and an amount.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交账户充值API
 */
public class PostOrderRequest extends AbstractServiceRequest{

    private String orderId;
    private Integer payOrderType;
    /**
     * amount is a primitive double, so it is sent as 0.0 if setAmount is never called;
     * payOrderType and orderId go in as null instead.
     */
    private double amount;

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPayOrderType(Integer payOrderType)
    {
        this.payOrderType = payOrderType;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_ORDER_POSTORDER;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("payOrderType", this.payOrderType);
        params.put("amount", this.amount);
        params.put("orderId", this.orderId);

        return params;
    }
}
