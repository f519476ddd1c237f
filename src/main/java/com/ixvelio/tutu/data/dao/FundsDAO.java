/*
 * Funds calls built on the generic HttpEngine. Each method fills one request object, runs
 * syncRequest against the matching response class and returns the parsed response. HttpException
 * and IOException are both printed and swallowed, so a null result means the call failed, and
 * every caller must check for it. getOrderInfo is a shortcut over postOrder that passes the order
 * type's code and a null order id.
 */
package com.ixvelio.tutu.data.dao;

import com.ixvelio.tutu.data.sdk.HttpEngine;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.request.PostOrderRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryFundDetailRequest;
import com.ixvelio.tutu.data.sdk.models.request.WithdrawRequest;
import com.ixvelio.tutu.data.sdk.models.response.PostOrderResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryFundDetailResponse;
import com.ixvelio.tutu.data.sdk.models.response.WithdrawResponse;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.enums.OrderType;

import java.io.IOException;

/**
 * Static wrappers around funds requests, in the pattern of BankCardDAO: each returns the parsed
 * response, or null when the request throws.
 */
public class FundsDAO {

    //提现
    public static WithdrawResponse withDraw(double amount) {
        HttpEngine<WithdrawRequest, WithdrawResponse> httpEngine = new HttpEngine<WithdrawRequest, WithdrawResponse>();
        WithdrawRequest httpRequest = new WithdrawRequest();
        // The primitive amount is boxed into the request's Double field, so it can never be null
        // here.
        httpRequest.setAmount(amount);
        try {
            return httpEngine.syncRequest(httpRequest, WithdrawResponse.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //资金明细
    public static QueryFundDetailResponse getFundDetailList(FetchType fetchType, Long index, Integer pageSize) {
        HttpEngine<QueryFundDetailRequest, QueryFundDetailResponse> httpEngine = new HttpEngine<QueryFundDetailRequest, QueryFundDetailResponse>();
        QueryFundDetailRequest httpRequest = new QueryFundDetailRequest();
        // fetchType, index and pageSize go to the request unchanged; null values are not checked
        // here.
        httpRequest.setFetchType(fetchType);
        httpRequest.setIndex(index);
        httpRequest.setPageSize(pageSize);
        try {
            return httpEngine.syncRequest(httpRequest, QueryFundDetailResponse.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成支付订单(如充值)
     */
    public static PostOrderResponse getOrderInfo(Double amount, OrderType orderType) {
        // orderType must be non-null, since its code is read before any request is built.
        return postOrder(orderType.getCode(), amount, null);
    }

    /**
     * 提交订单
     */
    public static PostOrderResponse postOrder(Integer payOrderType, Double amount, String orderId) {
        HttpEngine<PostOrderRequest, PostOrderResponse> httpEngine = new HttpEngine<PostOrderRequest, PostOrderResponse>();
        PostOrderRequest httpRequest = new PostOrderRequest();
        httpRequest.setPayOrderType(payOrderType);
        httpRequest.setAmount(amount);
        // A null orderId is passed through as is, which is what getOrderInfo relies on.
        httpRequest.setOrderId(orderId);
        try {
            return httpEngine.syncRequest(httpRequest, PostOrderResponse.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
