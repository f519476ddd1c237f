/*
 * Sends a single notifyId to the notification-clear endpoint with the base class's default method;
 * an unset id goes as a null value.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除通知
 */
public class DeleteNoticeMessageRequest extends AbstractServiceRequest {

    private String notifyId;

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_NOTIFY_CLEAR;
    }

    @Override
    public Map<String, Object> getParams() {
        // A new map is built on each call, so repeated calls reflect the latest setNotifyId.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("notifyId", notifyId);
        return params;
    }
}
