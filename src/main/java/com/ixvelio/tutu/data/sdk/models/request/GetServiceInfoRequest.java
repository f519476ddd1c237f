/*
 * Builds a GET request for service info from a serviceId and paging values (index, fetch type,
 * page size), which are set through setters before getParams runs.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.enums.FetchType;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取servers请求
 */
public class GetServiceInfoRequest extends AbstractServiceRequest {
	
	private String serviceId;
	private Long index;
	private FetchType fetchType;
	/**
	 * pageSize is a primitive int, so it is sent as 0 when never set, while unset object fields
	 * are put into the map as null.
	 */
	private int pageSize;
	@Override
	public Map<String, Object> getParams() {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceId", this.serviceId);
		params.put("index", this.index);
		// fetchType must be set first; calling getCode on a null value throws
		// NullPointerException.
		params.put("fetchType", this.fetchType.getCode());
		params.put("pageSize", this.pageSize);
		return params;
	}
	public void setServiceId(String serviceId){
		this.serviceId=serviceId;
	}
	public void setIndex(Long index){
		this.index=index;
	}
	public void setFetchType(FetchType fetchType){
		this.fetchType=fetchType;
	}
	public void setPageSize(int pageSize){
		this.pageSize=pageSize;
	}
	
	/**
	 * 请求URL
	 */
	@Override
	public String getURL() {
		return HttpUrlContants.API_URL_SERVICE_GETINFO;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
 
}
