/*
 * Opens a conversation box by sending groupId to the open-box endpoint with the base class's
 * default method.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开会话(groupId为助理ID)
 */
public class OpenSessionRequest extends AbstractServiceRequest {

    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_LETTER_OPENBOX;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Single key; an unset groupId is sent as a null value.
        params.put("groupId", groupId);
        return params;
    }
}
