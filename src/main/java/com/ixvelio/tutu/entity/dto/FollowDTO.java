/*
 * ORMLite-mapped bean for a followed service provider, keyed by serviceId. It persists avatar,
 * nick, phone, score, order count and a favorite flag. notifyId has no @DatabaseField, so it lives
 * only in memory and is not restored when rows are read back from the database.
 */
package com.ixvelio.tutu.entity.dto;

import com.j256.ormlite.field.DatabaseField;
import com.ixvelio.tutu.entity.BaseEntity;

public class FollowDTO extends BaseEntity {

    /**
     * id = true makes serviceId the primary key column, so it must be set and be unique per row
     * before the object is stored.
     */
    @DatabaseField(id = true)
    private String serviceId;

    @DatabaseField
    private String avatarURL;

    @DatabaseField
    private String nick;

    @DatabaseField
    private String phone;

    /***评分*/
    @DatabaseField
    private double score;
    /***该好友的服务数*/
    @DatabaseField
    private long orderCount;

    /*** 是否收藏*/
    @DatabaseField
    private boolean hasFavorite;
    /**
     * 新朋友消息关联的收藏Id
     */
    private String notifyId;

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }


    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Primitive long, so an unset order count reads 0.
     */
    public long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(long orderCount) {
        this.orderCount = orderCount;
    }


}
