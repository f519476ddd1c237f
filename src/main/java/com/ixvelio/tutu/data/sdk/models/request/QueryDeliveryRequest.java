/*
 * Sends one orderId to the delivery endpoint using the base class's default HTTP method.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货
 */
public class QueryDeliveryRequest extends AbstractServiceRequest {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_DELIVERY_QUERY;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A fresh map on each call holds only orderId, which is null if never set.
        params.put("orderId", orderId);
        return params;
    }
}
