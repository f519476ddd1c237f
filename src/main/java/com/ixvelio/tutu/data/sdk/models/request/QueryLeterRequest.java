/*
 * Describes a GET query for letters addressed to a given user ID, paged by index, fetch type and
 * page size.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取留言信息请求
 */
public class QueryLeterRequest extends AbstractServiceRequest {

	private String toUid;
	private Long index;
	/**
	 * Unlike the enum-based requests, fetchType here is a raw Integer that getParams sends
	 * unchanged, so the caller supplies the numeric code itself.
	 */
	private Integer fetchType;
	private Integer pageSize;

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setIndex(Long index) {
		this.index = index;
	}

	public void setFetchType(Integer fetchType) {
		this.fetchType = fetchType;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	/**
	 * 请求URL
	 */
	@Override
	public String getURL() {
		return HttpUrlContants.API_URL_LETTER_QUERY;
	}

	/**
	 * 提交参数
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Every field is copied as it is; any value not set goes into the map as null.
		params.put("toUid", toUid);
		params.put("index", index);
		params.put("fetchType", fetchType);
		params.put("pageSize", pageSize);
		return params;
	}
}
