/*
 * Sends a withdrawal amount as the single parameter to the withdraw endpoint; FundsDAO.withDraw
 * builds it.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class WithdrawRequest extends AbstractServiceRequest {

    private Double amount;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_FUNDS_WITHDRAW;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The boxed Double goes in unchanged, so an unset amount is sent as null.
        params.put("amount", amount);
        return params;
    }
}
