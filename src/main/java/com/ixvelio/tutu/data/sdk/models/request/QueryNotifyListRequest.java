/*
 * Describes a GET query for the notification list, paged by index, fetch type and page size.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询通知列表请求
 */
public class QueryNotifyListRequest extends AbstractServiceRequest {

	private Long index;
	/**
	 * fetchType is a raw Integer code, not an enum, and is sent unchanged.
	 */
	private Integer fetchType;
	private Integer pageSize;

	public void setIndex(Long index) {
		this.index = index;
	}

	public void setFetchType(Integer fetchType) {
		this.fetchType = fetchType;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 请求URL
	 */
	@Override
	public String getURL() {
		return HttpUrlContants.API_URL_NOTIFY_LIST;
	}
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// No conversion or null check happens here; unset fields are put into the map as null.
		params.put("index", index);
		params.put("fetchType", fetchType);
		params.put("pageSize", pageSize);
 
		return params;
	}
}
