/*
 * ORMLite-mapped, serializable bean for one chat letter, keyed by uuid. It holds sender and
 * receiver details, text or media content, voice duration, an optional location and a creation
 * time that defaults to the moment the object is built. An attached order is kept two ways: as a
 * RequireOrderDTO object in memory and as a JSON string column. Gson converts between the two in
 * the accessors. Letters sort by createTime ascending.
 */
package com.ixvelio.tutu.entity.dto;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.ixvelio.tutu.entity.BaseEntity;

import java.io.Serializable;

public class LetterDTO extends BaseEntity implements Comparable<LetterDTO>, Serializable {

    /**
     * uuid is the primary key, so it must be set before the row is stored. letterId is a separate,
     * non-key column.
     */
    @DatabaseField(id = true)
    private String uuid;


    /**
     * 信件ID
     */
    @DatabaseField
    private String letterId;


    /**
     * 媒体类型
     */
    @DatabaseField
    private Integer mediaType;
    /**
     * 内容
     */
    @DatabaseField
    private String content;
    /**
     * 接收用户ID
     */
    @DatabaseField
    private String toUid;
    /**
     * 接收用户昵称
     */
    @DatabaseField
    private String toNick;
    /**
     * 接收用户头像
     */
    @DatabaseField
    private String toAvatarURL;
    /**
     * 意向信件ID
     */
    @DatabaseField
    private String refId;

    /**
     * 意向信件拥有者ID
     */
    @DatabaseField
    private String refUid;

    /**
     * 发送用户ID
     */
    @DatabaseField
    private String fromUid;

    /**
     * 发送用户昵称
     */
    @DatabaseField
    private String fromNick;
    /**
     * 发送用户头像
     */
    @DatabaseField
    private String fromAvatarURL;

    /**
     * 媒体资源地址
     */
    @DatabaseField
    private String mediaURL;

    /**
     * 录音时间 语音专用
     */
    @DatabaseField
    private Long duration;
    /**
     * 发送时间
     */
    @DatabaseField
    private long createTime = System.currentTimeMillis();

    /**
     * 意向信件对应的司机分享的订单Json字符串
     */
    @DatabaseField(useGetSet = true)
    private String orderDataStr;
    // 位置
    @DatabaseField
    private Double longitude;
    /**
     * Location fields are boxed Doubles, so a letter without a position keeps them null rather
     * than 0.0.
     */
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private String address;

    /**
     * This field is not annotated, so only orderDataStr reaches the database. setOrderDataStr
     * rebuilds this in-memory copy from the stored string.
     */
    private RequireOrderDTO orderData;

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public String getToAvatarURL() {
        return toAvatarURL;
    }

    public void setToAvatarURL(String toAvatarURL) {
        this.toAvatarURL = toAvatarURL;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefUid() {
        return refUid;
    }

    public void setRefUid(String refUid) {
        this.refUid = refUid;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromAvatarURL() {
        return fromAvatarURL;
    }

    public void setFromAvatarURL(String fromAvatarURL) {
        this.fromAvatarURL = fromAvatarURL;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public Long getDuration() {
        return duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public RequireOrderDTO getOrderData() {
        // Returns the cached object when there is one. Otherwise it parses orderDataStr on every
        // call without caching, so each call returns a new instance, and a null string gives null.
        return orderData != null ? orderData : new Gson().fromJson(orderDataStr, RequireOrderDTO.class);
    }

    public void setOrderData(RequireOrderDTO orderData) {
        this.orderData = orderData;
        // Keeps the string column in step with the object. Gson turns a null order into the
        // four-character text null, which parses back to null.
        this.orderDataStr = new Gson().toJson(orderData);
    }

    /**
     * getter for DB
     */
    public String getOrderDataStr() {
        // Re-serialises a live orderData on every read, so later edits to that object reach the
        // database. Falls back to the stored string when no object is cached.
        return orderData != null ? new Gson().toJson(orderData) : orderDataStr;
    }

    /**
     * setter for DB
     */
    public void setOrderDataStr(String orderDataStr) {
        this.orderDataStr = orderDataStr;
        // With useGetSet, ORMLite goes through this setter when loading a row. Parsing here
        // restores orderData, so getOrderData then returns the cached object.
        this.orderData = new Gson().fromJson(orderDataStr, RequireOrderDTO.class);
    }


    @Override
    public int compareTo(LetterDTO another) {
        // Compares with > and < instead of subtracting, so large time gaps cannot overflow the int
        // result. For example, createTime 5 against 9 returns -1, so the older letter sorts first.
        return createTime > another.createTime ? 1 : (createTime < another.createTime ? -1 : 0);
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
