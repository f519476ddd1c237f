/*
 * Registers an account by sending the device name to the register endpoint; the only parameter is
 * deviceName, which is null if unset.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户注册(游客)
 */
public class RegisterRequest extends AbstractServiceRequest {

    private String deviceName;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_ACCOUNT_REGISTER;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // No credentials are included; the device name is the whole payload.
        params.put("deviceName", deviceName);
        return params;
    }
}
