/*
 * Describes a GET query for the user's fund detail records, paged by fetch type, index and page
 * size set through setters.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.enums.FetchType;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户资金明细
 */
public class QueryFundDetailRequest extends AbstractServiceRequest {

    private FetchType fetchType;
    private Long index;
    /**
     * Wrapper types let index and pageSize stay null when they are not set.
     */
    private Integer pageSize;

    public void setFetchType(FetchType fetchType) {
        this.fetchType = fetchType;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_FUND_DETAIL;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Converts fetchType to its code, so it must be set before getParams; a null value throws
        // NullPointerException, while a null index or pageSize is passed through.
        params.put("fetchType", fetchType.getCode());
        params.put("index", index);
        params.put("pageSize", pageSize);

        return params;
    }
}
