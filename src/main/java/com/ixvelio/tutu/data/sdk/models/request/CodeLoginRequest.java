/*
 * Sends the phone number and verification code to the code-login endpoint, using the base class's
 * default HTTP method.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录
 */
public class CodeLoginRequest extends AbstractServiceRequest {

    private String phone;
    private String verifyCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_ACCOUNT_CODELOGIN;
    }

    @Override
    public Map<String, Object> getParams() {
        // Both keys are always present, with null for any field left unset; the phone format is
        // not validated here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        return params;
    }
}
