/*
 * Describes a GET query for feedback records, filtered by feedback type and paged by index, fetch
 * type and page size. Callers set the four values through setters. getParams then maps them under
 * the parameter-name constants and converts both enums to their codes.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.enums.FeedBackType;
import com.ixvelio.tutu.enums.FetchType;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询意见反馈信息
 */
public class QueryFeedbackRequest extends AbstractServiceRequest {

    /**
     * The parameter names are kept as constants so the keys used in getParams are defined in one
     * place.
     */
    private static final String PARAM_FEEDBACKTYPE = "feedbackType";
    private static final String PARAM_INDEX = "index";
    private static final String PARAM_FETCHTYPE = "fetchType";
    private static final String PARAM_PAGESIZE = "pageSize";

    private FeedBackType feedbackType;

    private Long index;

    private FetchType fetchType;

    private Integer pageSize;

    public void setFeedbackType(FeedBackType feedbackType)
    {
        this.feedbackType = feedbackType;
    }

    public void setIndex(Long index)
    {
        this.index = index;
    }

    public void setFetchType(FetchType fetchType)
    {
        this.fetchType = fetchType;
    }

    /**
     * This is the only getter here; the other fields can only be written from outside.
     */
    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_FEEDBACK_QUERY;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both feedbackType and fetchType must be set before this runs, since getCode is called on
        // each; index and pageSize may be null and are put into the map as they are.
        params.put(PARAM_FEEDBACKTYPE, this.feedbackType.getCode());
        params.put(PARAM_INDEX, this.index);
        params.put(PARAM_FETCHTYPE, this.fetchType.getCode());
        params.put(PARAM_PAGESIZE, this.pageSize);


        return params;
    }
}
