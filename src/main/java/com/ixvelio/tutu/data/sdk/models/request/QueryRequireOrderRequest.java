/*
 * Describes a request for requirement orders, paged by index, fetch type and page size. It keeps
 * the base class's POST method and JSON headers, unlike the other paged queries here, which return
 * GET.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取需求订单信息
 *
 */
public class QueryRequireOrderRequest extends AbstractServiceRequest {


	private Long index;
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
		return HttpUrlContants.API_URL_REQUIREORDER_QUERY;
	}

	/**
	 * 提交参数
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// All three values are passed through as they are, so unset ones appear as null.
		params.put("index", index);
		params.put("fetchType",fetchType);
		params.put("pageSize",pageSize); 
		return params;
	}
}
