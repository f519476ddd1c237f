/*
 * Groups server calls for required orders, service ratings, publishing requirements, order state
 * changes, following services, deleting notifications, menus and service details. Each working
 * method follows one shape: build a request from its arguments, send it with syncRequest on a new
 * HttpEngine, and return the typed response, or null after printing an HttpException or
 * IOException. getFollowList and getMenuList also mirror their result locally: on a verified
 * response they clear their table and then insert the new data, so the table ends up holding only
 * that response. The enum-taking methods differ in what they send: some pass the enum itself,
 * others its getCode() value.
 */
package com.ixvelio.tutu.data.dao;

import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.db.MenuDBDAO;
import com.ixvelio.tutu.data.sdk.HttpEngine;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.request.DeleteNoticeMessageRequest;
import com.ixvelio.tutu.data.sdk.models.request.FollowCancelRequest;
import com.ixvelio.tutu.data.sdk.models.request.FollowRequest;
import com.ixvelio.tutu.data.sdk.models.request.GetMenuRequest;
import com.ixvelio.tutu.data.sdk.models.request.GetServiceInfoRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryFollowListRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryRequireOrderRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryServiceJudgeRequest;
import com.ixvelio.tutu.data.sdk.models.request.RequirePublishRequest;
import com.ixvelio.tutu.data.sdk.models.request.RequireStateRequest;
import com.ixvelio.tutu.data.sdk.models.response.DeleteNoticeMessageResponse;
import com.ixvelio.tutu.data.sdk.models.response.FollowCancelResponse;
import com.ixvelio.tutu.data.sdk.models.response.FollowResponse;
import com.ixvelio.tutu.data.sdk.models.response.GetMenuResponse;
import com.ixvelio.tutu.data.sdk.models.response.GetServiceInfoResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryFollowListResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryRequiredOrderResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryServiceJudgeResponse;
import com.ixvelio.tutu.data.sdk.models.response.RequirePublishResponse;
import com.ixvelio.tutu.data.sdk.models.response.RequireStateResponse;
import com.ixvelio.tutu.data.sdk.utils.HttpUtils;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.enums.RequireState;

import java.io.IOException;

/**
 * 描述: 服务dao数据中介层
 */
public class ServiceDAO {

    /**
     * 获取订单列表
     *
     * @param fetchType 获取类型 上拉/下拉
     * @param index     索引
     * @param pageSize  分页大小
     */
    public static QueryRequiredOrderResponse getRequiredOrderList(FetchType fetchType, Long index, Integer pageSize){
        // A new engine per call; nothing here is shared between methods.
        HttpEngine<QueryRequireOrderRequest, QueryRequiredOrderResponse> httpEngine = new HttpEngine<QueryRequireOrderRequest, QueryRequiredOrderResponse>();
        QueryRequireOrderRequest httpRequest = new QueryRequireOrderRequest();
        // getCode() runs outside the try, so a null fetchType throws NullPointerException to the
        // caller instead of returning null.
        httpRequest.setFetchType(fetchType.getCode());
        httpRequest.setIndex(index);
        httpRequest.setPageSize(pageSize);
        try {
            QueryRequiredOrderResponse response = httpEngine.syncRequest(httpRequest, QueryRequiredOrderResponse.class);
            // The response is returned without local caching, unlike getFollowList.
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交评价信息
     * @param orderId       订单Id
     * @param evaluateValue 评分
     * @param evaluateDesc  评价详情
     */
    public static QueryServiceJudgeResponse postServiceJudge(String orderId, int evaluateValue, String evaluateDesc){
        // Despite the query-named request class, this submits a rating: order id, score and text.
        // evaluateValue is a primitive int, so a value is always sent and no range is enforced
        // here.
        HttpEngine<QueryServiceJudgeRequest, QueryServiceJudgeResponse> httpEngine = new HttpEngine<QueryServiceJudgeRequest, QueryServiceJudgeResponse>();
        QueryServiceJudgeRequest httpRequest = new QueryServiceJudgeRequest();
        httpRequest.setOrderId(orderId);
        httpRequest.setEvaluateValue(evaluateValue);
        httpRequest.setEvaluateDesc(evaluateDesc);
        try {
            QueryServiceJudgeResponse response = httpEngine.syncRequest(httpRequest, QueryServiceJudgeResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发布需求
     * @param content  内容
     * @param duration 音频时长
     * @param audioPath 音频文件地址
     */
    public static RequirePublishResponse requestService(String content, long duration, String audioPath){
        HttpEngine<RequirePublishRequest, RequirePublishResponse> httpEngine = new HttpEngine<RequirePublishRequest, RequirePublishResponse>();
        RequirePublishRequest httpRequest = new RequirePublishRequest();
        httpRequest.setContent(content);
        // duration is a primitive long and is always sent; content and audioPath are forwarded
        // unchecked and may be null.
        httpRequest.setDuration(duration);
        httpRequest.setAudioPath(audioPath);
        try {
            RequirePublishResponse response = httpEngine.syncRequest(httpRequest, RequirePublishResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 订单状态变更
     * @param requireId  需求ID
     * @param serviceId  服务Id
     * @param requireState  需求状态
     */
    public static RequireStateResponse requireStateService(String requireId, String serviceId, RequireState requireState){
        HttpEngine<RequireStateRequest, RequireStateResponse> httpEngine = new HttpEngine<RequireStateRequest, RequireStateResponse>();
        RequireStateRequest httpRequest = new RequireStateRequest();
        httpRequest.setRequireId(requireId);
        httpRequest.setServiceId(serviceId);
        // The state is sent as its code; a null requireState throws NullPointerException here,
        // outside the try.
        httpRequest.setState(requireState.getCode());
        try {
            RequireStateResponse response = httpEngine.syncRequest(httpRequest, RequireStateResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void cancelService(){

    }

    /**
     * 收藏服务
     * @param serviceId 服务Id
     */
    public static FollowResponse followService(String serviceId){
        HttpEngine<FollowRequest, FollowResponse> httpEngine = new HttpEngine<FollowRequest, FollowResponse>();
        FollowRequest httpRequest = new FollowRequest();
        // Only the service id is sent; the local follow table is not touched, so it catches up on
        // the next getFollowList.
        httpRequest.setServiceId(serviceId);
        try {
            FollowResponse response = httpEngine.syncRequest(httpRequest, FollowResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取消收藏服务
     *
     * @param serviceId 服务Id
     */

    public static FollowCancelResponse cancelFollowService(String serviceId){
        HttpEngine<FollowCancelRequest, FollowCancelResponse> httpEngine = new HttpEngine<FollowCancelRequest, FollowCancelResponse>();
        FollowCancelRequest httpRequest = new FollowCancelRequest();
        // Mirror of followService; it also leaves FollowDBDAO as it is.
        httpRequest.setServiceId(serviceId);
        try {
            FollowCancelResponse response = httpEngine.syncRequest(httpRequest, FollowCancelResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取关注列表
     * @param fetchType 获取类型 上拉/下拉
     * @param index     索引
     * @param pageSize  分页大小
     */
    public static QueryFollowListResponse getFollowList(FetchType fetchType, Long index, Integer pageSize){
        HttpEngine<QueryFollowListRequest, QueryFollowListResponse> httpEngine = new HttpEngine<QueryFollowListRequest, QueryFollowListResponse>();
        QueryFollowListRequest httpRequest = new QueryFollowListRequest();
        // The FetchType enum is set directly, not via getCode() as in getRequiredOrderList.
        httpRequest.setFetchType(fetchType);
        httpRequest.setIndex(index);
        httpRequest.setPageSize(pageSize);
        try {
            QueryFollowListResponse response = httpEngine.syncRequest(httpRequest, QueryFollowListResponse.class);
            // Local data is replaced only when the response passes verification and carries a
            // follow list; otherwise the table keeps its previous contents.
            if (HttpUtils.getResponseVerifyWithoutToast(response) && response.getFollowList() != null) {
                //删除本地数据
                FollowDBDAO.getFollowDBDAO().deleteAll();
                FollowDBDAO.getFollowDBDAO().insertOrUpdateBatch(response.getFollowList().getData());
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
     * 删除通知
     */
    public static DeleteNoticeMessageResponse deleteNoticeMessage(String notifyId){

        HttpEngine<DeleteNoticeMessageRequest, DeleteNoticeMessageResponse> httpEngine = new HttpEngine<DeleteNoticeMessageRequest, DeleteNoticeMessageResponse>();
        DeleteNoticeMessageRequest httpRequest = new DeleteNoticeMessageRequest();
        // Only the server copy is targeted; the row MessageDAO.getNotifyList stored in
        // NotificationDBDAO is not removed here.
        httpRequest.setNotifyId(notifyId);
        try {
            DeleteNoticeMessageResponse response = httpEngine.syncRequest(httpRequest, DeleteNoticeMessageResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取菜单列表
     */
    public static GetMenuResponse getMenuList(){
        HttpEngine<GetMenuRequest, GetMenuResponse> httpEngine = new HttpEngine<GetMenuRequest, GetMenuResponse>();
        GetMenuRequest httpRequest = new GetMenuRequest();
        // The timestamp is always 0; callers cannot supply their own.
        httpRequest.setLastUpdateTime(0l);
        try {
            GetMenuResponse response = httpEngine.syncRequest(httpRequest, GetMenuResponse.class);
            // On a verified response the menu table is cleared and refilled from getMenuList();
            // the response is returned whether or not that happened.
            if (HttpUtils.getResponseVerifyWithoutToast(response)) {
                //删除本地数据
                MenuDBDAO.getMenuDBDAO().deleteAll();
                MenuDBDAO.getMenuDBDAO().insertOrUpdateBatch(response.getMenuList());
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
     * 获取服务详情
     * @param serviceId 服务Id
     * @param fetchType 获取类型 上拉/下拉
     * @param index     索引
     * @param pageSize  分页大小
     */
    public static GetServiceInfoResponse getServiceInfo(String serviceId, FetchType fetchType, Long index, Integer pageSize){
        HttpEngine<GetServiceInfoRequest, GetServiceInfoResponse> httpEngine = new HttpEngine<GetServiceInfoRequest, GetServiceInfoResponse>();
        GetServiceInfoRequest httpRequest = new GetServiceInfoRequest();
        // One request carries both the service id and paging fields; fetchType is passed as the
        // enum.
        httpRequest.setServiceId(serviceId);
        httpRequest.setFetchType(fetchType);
        httpRequest.setIndex(index);
        httpRequest.setPageSize(pageSize);
        try {
            GetServiceInfoResponse response = httpEngine.syncRequest(httpRequest, GetServiceInfoResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
