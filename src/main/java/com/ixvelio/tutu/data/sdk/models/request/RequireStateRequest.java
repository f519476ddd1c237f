/*
 * Describes a POST, with the base defaults, that reports a state value for a requirement and
 * service pair; the three values are set through setters.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知服务放、推送 抢单操作
 * 
 */
public class RequireStateRequest extends AbstractServiceRequest {
	private String  requireId;
	private String  serviceId;
	/**
	 * state is a primitive int, so it defaults to 0 when setState is not called, whereas the two
	 * IDs default to null.
	 */
	private int state;
 
	public void setRequireId(String  requireId){
		this.requireId=requireId;
	}
	
	public void setServiceId(String  serviceId){
		this.serviceId=serviceId;
	}
	
	/**
	 *  状态值
	 */
	public void setState(int state){
		this.state=state;
	}
	

	/**
	 * 请求URL
	 */
	@Override
	public String getURL() {
		return HttpUrlContants.API_URL_REQUIRE_STATE;
	}

	/**
	 * 提交参数
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("state",state);
		params.put("serviceId",serviceId);
		params.put("requireId",requireId);
 
		return params;
	}
  
 
}
