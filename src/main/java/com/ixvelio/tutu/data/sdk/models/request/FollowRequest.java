/*
 * Sends serviceId to the follow endpoint with the same parameter shape as FollowCancelRequest,
 * differing only in URL.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注助理
 */
public class FollowRequest extends AbstractServiceRequest {

    private String serviceId;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_FOLLOW_FOLLOW;
    }

    @Override
    public Map<String, Object> getParams() {
        // The map is rebuilt on each call, so a later setServiceId changes what is sent next.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serviceId", serviceId);
        return params;
    }
}
