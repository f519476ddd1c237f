/*
 * A GET request to the service-menu endpoint carrying lastUpdateTime, which stays null until
 * setLastUpdateTime is called.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务菜单
 */
public class GetMenuRequest extends AbstractServiceRequest {

    private Long lastUpdateTime;

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_REQUIRE_MENU;
    }

    @Override
    public HttpMethod getMethod() {
        // Overrides the base class's default method, as GetInfoRequest does.
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The key is present even when the value is null, because HashMap accepts null values.
        params.put("lastUpdateTime", lastUpdateTime);
        return params;
    }
}
