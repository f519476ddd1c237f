/*
 * Describes a GET query for a paged follow list. It takes index, fetch type and page size through
 * setters, and getParams maps them under the parameter-name constants.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.enums.FetchType;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询追踪列表请求
 */
public class QueryFollowListRequest extends AbstractServiceRequest {

    private static final String PARAM_INDEX = "index";
    private static final String PARAM_FETCHTYPE = "fetchType";
    private static final String PARAM_PAGESIZE = "pageSize";

    private Long index;
    private FetchType fetchType;
    /**
     * index and pageSize are wrapper types, so an unset value is put into the map as null rather
     * than zero.
     */
    private Integer pageSize;

    public void setIndex(Long index) {
        this.index = index;
    }

    public void setFetchType(FetchType fetchType) {
        this.fetchType = fetchType;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_FOLLOW_FOLLOWPAGE;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PARAM_INDEX, index);
        // fetchType must be set beforehand, because getCode is called on it and a null value
        // throws NullPointerException.
        params.put(PARAM_FETCHTYPE, fetchType.getCode());
        params.put(PARAM_PAGESIZE, pageSize);

        return params;
    }
}
