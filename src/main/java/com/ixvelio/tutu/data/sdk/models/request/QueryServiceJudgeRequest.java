/*
 * Describes a POST, with the base defaults, that submits an evaluation of an order: the order ID,
 * a score and a comment.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户计费评价
 * 
 */
public class QueryServiceJudgeRequest extends AbstractServiceRequest {

	private String orderId;
	/**
	 * evaluateValue is a primitive int and is sent as 0 if its setter is never called.
	 */
	private int evaluateValue;
	private String evaluateDesc;
	/**
	 * 订单ID
	 * 
	 * @param orderId
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 计费评分
	 * 
	 * @param evaluateValue
	 */
	public void setEvaluateValue(int evaluateValue) {
		this.evaluateValue = evaluateValue;
	}

	/**
	 * 评价留言
	 * 
	 * @param evaluateDesc
	 */
	public void setEvaluateDesc(String evaluateDesc) {
		this.evaluateDesc = evaluateDesc;
	}

	/**
	 * 请求URL
	 */
	@Override
	public String getURL() {
		return HttpUrlContants.API_URL_SERVICE_JUDGE;
	}

	/**
	 * 提交参数
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// orderId and evaluateDesc go in as null when unset; no range check is applied to the
		// score.
		params.put("orderId", orderId);
		params.put("evaluateValue", evaluateValue);
		params.put("evaluateDesc", evaluateDesc);
		return params;
	}
}
