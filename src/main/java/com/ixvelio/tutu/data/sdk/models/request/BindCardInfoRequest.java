/*
 * A GET request for the user's bound bank card whose only parameter is uid; an unset uid is sent
 * as a null value in the map.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取绑定的银行卡
 */
public class BindCardInfoRequest extends AbstractServiceRequest {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_BANKCARD_MYCARD;
    }

    @Override
    public HttpMethod getMethod() {
        // Overrides the base class's method choice for this endpoint.
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        return params;
    }
}
