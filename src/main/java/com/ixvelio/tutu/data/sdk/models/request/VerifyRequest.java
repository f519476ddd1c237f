/*
 * Sends the phone number as the single parameter to the verification endpoint, using the base
 * class's default method.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取短信验证码
 */
public class VerifyRequest extends AbstractServiceRequest {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_ACCOUNT_VERIFY;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The number is not validated here; RegexUtils provides that check for callers.
        params.put("phone", phone);
        return params;
    }
}
