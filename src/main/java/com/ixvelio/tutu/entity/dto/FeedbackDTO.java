/*
 * Serializable bean for one feedback entry: contact mobile and WeChat id, the user's content, the
 * handled reply, a type, and post and reply times. equals, hashCode and compareTo all key solely
 * on postDate. Two entries posted at the same time therefore count as equal whatever their
 * content.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;

import java.io.Serializable;

public class FeedbackDTO extends BaseEntity implements Serializable {

    private String mobile;
    private String weixin;

    /***内容*/
    private String content;
    /***处理的内容*/
    private String dealContent;

    public void setMobile(String mobile){
        this.mobile = mobile;
    }

    /**
     * Exposes the weixin field under the property name WeChatNum, so the getter and setter names
     * differ from the field name.
     */
    public void setWeChatNum(String weixin){
        this.weixin = weixin;
    }

    public String getMobile(){
        return this.mobile;
    }

    public String getWeChatNum(){
        return this.weixin;
    }

    /***操作类型*/
    private int type;
    /***用戶反馈发送时间*/
    private Long postDate;
    /***系统回复发送时间*/
    private Long replayDate;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDealContent() {
        return dealContent;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getPostDate() {
        return postDate;
    }

    public void setPostDate(Long postDate) {
        this.postDate = postDate;
    }

    public Long getReplayDate() {
        return replayDate;
    }

    public void setReplayDate(Long replayDate) {
        this.replayDate = replayDate;
    }

    /**
     * Two entries are equal when their postDate values are equal, null included.
     */
    @Override
    public boolean equals(Object o) {
        // Precondition: o must be a FeedbackDTO and non-null, or the cast or the later getPostDate
        // call throws.
        FeedbackDTO dto = (FeedbackDTO)o;
        return postDate == null ? dto.getPostDate() == null : postDate.equals(dto.getPostDate());
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null postDate hashes to 0, and any other value uses the Long's
        // hash, so equal entries always hash alike.
        return postDate == null ? 0 : postDate.hashCode();
    }

    public int compareTo(Object another) {
        // Sorts by postDate ascending, so 1000 comes before 2000. Both postDate values must be
        // non-null, or this throws NullPointerException.
        return getPostDate().compareTo(((FeedbackDTO)another).getPostDate());
    }
}
