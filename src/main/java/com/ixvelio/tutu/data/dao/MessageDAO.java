/*
 * Backs the messaging features: the notification list, opening a conversation for a service,
 * sending and paging private letters, and looking up a delivery for an order. Every method sends
 * one request with syncRequest on a new HttpEngine and returns the typed response, or null after
 * printing an HttpException or IOException. The two list queries also store the page they received
 * through NotificationDBDAO or LetterDBDAO before returning, so local tables grow as the user
 * pages. openSession alone checks its input before going to the network.
 */
package com.ixvelio.tutu.data.dao;

import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.data.sdk.HttpEngine;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.request.OpenSessionRequest;
import com.ixvelio.tutu.data.sdk.models.request.PostLetterRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryDeliveryRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryLeterRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryNotifyListRequest;
import com.ixvelio.tutu.data.sdk.models.response.OpenSessionResponse;
import com.ixvelio.tutu.data.sdk.models.response.PostLetterResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryDeliveryResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryLeterResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryNotifyListResponse;
import com.ixvelio.tutu.data.sdk.utils.HttpUtils;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.enums.FetchType;

import java.io.IOException;

/**
 * 描述: 消息中间层
 */
public class MessageDAO {
    /**
     * Log tag built from the class's simple name and used by openSession's error log.
     */
    private final static String TAG = MessageDAO.class.getSimpleName();

    /**
     * 获取通知列表
     *
     * @param fetchType 获取类型 上拉/下拉
     * @param index     索引
     * @param pageSize  通知页大小
     */
    public static QueryNotifyListResponse getNotifyList(FetchType fetchType, Long index, Integer pageSize){
        HttpEngine<QueryNotifyListRequest, QueryNotifyListResponse> httpEngine = new HttpEngine<QueryNotifyListRequest, QueryNotifyListResponse>();
        QueryNotifyListRequest httpRequest = new QueryNotifyListRequest();
        // fetchType is dereferenced here, outside the try, so a null fetchType throws
        // NullPointerException to the caller before any request is sent.
        httpRequest.setFetchType(fetchType.getCode());
        httpRequest.setIndex(index);
        httpRequest.setPageSize(pageSize);
        try {
            QueryNotifyListResponse response = httpEngine.syncRequest(httpRequest, QueryNotifyListResponse.class);
            // Storage happens only when the response passes
            // HttpUtils.getResponseVerifyWithoutToast and carries a page object; the response is
            // returned either way. No rows are deleted first, so pages from earlier calls stay in
            // the table.
            if (HttpUtils.getResponseVerifyWithoutToast(response) && response.getNotifyPageKey() != null) {
                //执行数据库操作
                NotificationDBDAO.getNotificationDBDAO().insertOrUpdateBatch(response.getNotifyPageKey().getData());
            }
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据服务Id开启会话
     * @param serviceId 服务ID
     */
    public static OpenSessionResponse openSession(String serviceId){
        // A blank serviceId stops the call before an engine is built: an error is logged and null
        // is returned, the same value a network failure gives.
        if (StringUtils.isBlank(serviceId)) {
            LogUtils.e(TAG, "OpenSessionResponse---ServiceId\u6d93\u5d85\u5391\u7481\u9550\u8d1f\u7ecc\ufffd");
            return null;
        }

        HttpEngine<OpenSessionRequest, OpenSessionResponse> httpEngine = new HttpEngine<OpenSessionRequest, OpenSessionResponse>();
        OpenSessionRequest httpRequest = new OpenSessionRequest();
        // The service id is sent in the request's group-id field.
        httpRequest.setGroupId(serviceId);
        try {
            OpenSessionResponse response = httpEngine.syncRequest(httpRequest, OpenSessionResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送私信
     */
    public static PostLetterResponse postLetter(LetterDTO letterInfo){
        HttpEngine<PostLetterRequest, PostLetterResponse> httpEngine = new HttpEngine<PostLetterRequest, PostLetterResponse>();
        PostLetterRequest httpRequest = new PostLetterRequest();
        // The letter DTO is forwarded unchanged.
        httpRequest.setLetter(letterInfo);
        try {
            PostLetterResponse response = httpEngine.syncRequest(httpRequest, PostLetterResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取私信列表
     *
     * @param toUid 对方uid
     * @param index 索引
     */
    public static QueryLeterResponse queryListLetter(String toUid, Long index){
        HttpEngine<QueryLeterRequest, QueryLeterResponse> httpEngine = new HttpEngine<QueryLeterRequest, QueryLeterResponse>();
        QueryLeterRequest httpRequest = new QueryLeterRequest();
        // Paging direction is always FetchDown and the page size is always the app default, so
        // callers only choose the other party and the index.
        httpRequest.setFetchType(FetchType.FetchDown.getCode());
        httpRequest.setToUid(toUid);

        httpRequest.setIndex(index);
        httpRequest.setPageSize(AppConstants.App_Default_Query_List_Lenght);

        try {
            QueryLeterResponse response = httpEngine.syncRequest(httpRequest, QueryLeterResponse.class);
            // Same verify-then-store rule as getNotifyList, here into LetterDBDAO, again without
            // clearing earlier rows.
            if (HttpUtils.getResponseVerifyWithoutToast(response) && response.getLetterPageKey() != null) {
                LetterDBDAO.getLetterDBDAO().insertOrUpdateBatch(response.getLetterPageKey().getData());
            }
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询发货单
     * @param orderId 订单ID
     */
    public static QueryDeliveryResponse queryDelivery(String orderId){
        HttpEngine<QueryDeliveryRequest, QueryDeliveryResponse> httpEngine = new HttpEngine<QueryDeliveryRequest, QueryDeliveryResponse>();
        QueryDeliveryRequest httpRequest = new QueryDeliveryRequest();
        // orderId is forwarded without a blank check, unlike openSession.
        httpRequest.setOrderId(orderId);
        try {
            QueryDeliveryResponse response = httpEngine.syncRequest(httpRequest, QueryDeliveryResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
