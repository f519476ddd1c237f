/*
 * Sends and lists user feedback through the server. postFeedBack packs a FeedbackDTO and an
 * attachment path into one request, and queryFeedBack asks for one page of feedback of a given
 * type. Both send their request with syncRequest on a new HttpEngine and return the response,
 * turning HttpException or IOException into a printed stack trace and a null result. Nothing is
 * written to local storage.
 */
package com.ixvelio.tutu.data.dao;

import com.ixvelio.tutu.data.sdk.HttpEngine;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.request.PostFeedbackRequest;
import com.ixvelio.tutu.data.sdk.models.request.QueryFeedbackRequest;
import com.ixvelio.tutu.data.sdk.models.response.PostFeedbackResponse;
import com.ixvelio.tutu.data.sdk.models.response.QueryFeedbackResponse;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;
import com.ixvelio.tutu.enums.FeedBackType;
import com.ixvelio.tutu.enums.FetchType;

import java.io.IOException;

/**
 * 描述: 反馈DAO
 */
public class FeedbackDAO {

    /**
     * 发送反馈
     *
     * @param feedback 反馈信息
     * @param filePath 附件地址
     */
    public static PostFeedbackResponse postFeedBack(FeedbackDTO feedback, String filePath){
        HttpEngine<PostFeedbackRequest, PostFeedbackResponse> httpEngine = new HttpEngine<PostFeedbackRequest, PostFeedbackResponse>();
        PostFeedbackRequest httpRequest = new PostFeedbackRequest();
        httpRequest.setFeedback(feedback);
        // The attachment path travels as its own field on the request, not inside the DTO.
        httpRequest.setFilePath(filePath);
        try {
            PostFeedbackResponse response = httpEngine.syncRequest(httpRequest, PostFeedbackResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取某类反馈
     *
     * @param feedbackType 反馈类型
     * @param fetchType    获取类型 上拉/下拉
     * @param index        索引
     * @param pageSize     分页大小
     * @return 后台api返回
     */
    public static QueryFeedbackResponse queryFeedBack(FeedBackType feedbackType, FetchType fetchType, Long index, Integer pageSize){
        HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse> httpEngine = new HttpEngine<QueryFeedbackRequest, QueryFeedbackResponse>();
        QueryFeedbackRequest httpRequest = new QueryFeedbackRequest();
        // Both enums are set as they are, not converted with getCode() as MessageDAO.getNotifyList
        // does.
        httpRequest.setFeedbackType(feedbackType);
        httpRequest.setFetchType(fetchType);
        // index and pageSize are boxed and forwarded unchanged, so a null value reaches the
        // request as null.
        httpRequest.setIndex(index);
        httpRequest.setPageSize(pageSize);
        try {
            QueryFeedbackResponse response = httpEngine.syncRequest(httpRequest, QueryFeedbackResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null only after a caught exception; a response the server rejected is still returned
        // above.
        return null;
    }
}
