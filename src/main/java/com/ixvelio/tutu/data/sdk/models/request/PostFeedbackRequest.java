/*
 * Describes a file-carrying POST of user feedback. getParams copies the content, type, mobile and
 * WeChat number from the feedback object, and the file path set separately is reported as the
 * upload file.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交意见反馈信息
 */
public class PostFeedbackRequest extends AbstractServiceRequest{

    private FeedbackDTO mFeedback;
    private String filePath;

    public void setFeedback(FeedbackDTO mFeedback)
    {
        this.mFeedback = mFeedback;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_FEEDBACK_POSTFB;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // setFeedback must be called before getParams, since each field is read from mFeedback and
        // a null object throws NullPointerException.
        params.put("content", this.mFeedback.getContent());
        params.put("type", this.mFeedback.getType());
        params.put("mobile", this.mFeedback.getMobile());
        params.put("weiXin", this.mFeedback.getWeChatNum());

        return params;
    }

    @Override
    public Map<String, String> getHeader() {

        Map<String, String> map = super.getHeader();
        // Removes the base class's JSON Content-Type entry; the rest of the base headers,
        // including the signature fields, are kept.
        map.remove("Content-Type");

        return map;
    }

    @Override
    public String filePath() {
        return filePath;
    }

    @Override
    public boolean IsPostByFileType() {
        return true;
    }
}
