/*
 * Holds a user's profile and account figures in a Serializable object that ORMLite maps to the
 * UserInfoDTO table, keyed by uid. ORMLite reads and writes only the fields marked @DatabaseField,
 * so createTime, lastUpdateTime and favoriteTime exist only in memory. Each field has a plain
 * getter and setter, and amount and creditAmount each have two setter overloads that write the
 * same double field.
 */
package com.ixvelio.tutu.entity.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixvelio.tutu.entity.BaseEntity;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming the class does not move its rows to another table.
 */
@DatabaseTable(tableName = "UserInfoDTO")
public class UserInfoDTO extends BaseEntity implements Serializable {
    private Long createTime;

    /**
     * 更新时间
     */
    private Long lastUpdateTime;
    /**
     * 名称
     */
    @DatabaseField
    private String nick;

    /**
     * 用户名
     */
    @DatabaseField()
    private String loginAccount;

    /**
     * This is the primary key: id = true makes ORMLite use this value for lookups, updates and
     * deletes, and columnName stores it under user_uid rather than the field name.
     */
    @DatabaseField(columnName = "user_uid",id = true)
    private String uid;

    /**
     * A field annotated without columnName maps to a column named after the field, so renaming
     * such a field changes the column it reads and writes.
     */
    @DatabaseField
    private String phone;
    /**
     * 性别
     */
    @DatabaseField
    private Integer gender;

    /**
     * 是否vip
     */
    @DatabaseField
    private Boolean hasVip;

    /**
     * 头像URL
     */
    @DatabaseField
    private String avatarURL;

    /**
     * 积分
     */
    @DatabaseField
    private double score;

    /**
     * 金币余额
     */
    @DatabaseField
    private double amount;

    /**
     * As a primitive double this reads 0.0 when it was never set, unlike the wrapper-typed fields,
     * which stay null.
     */
    @DatabaseField
    private double creditAmount;
    /**
     * 订单数
     */
    @DatabaseField
    private Long orderCount;

    /**
     * As a Boolean wrapper this can be null, which callers must tell apart from false before
     * unboxing.
     */
    @DatabaseField
    private Boolean hasFavorite;

    /**
     * 收藏时间
     */
    private Long favoriteTime;

    @DatabaseField
    private String serviceId;

    /**
     * As a primitive this defaults to false, so a missing value cannot be told apart from an
     * explicit false.
     */
    @DatabaseField
    private boolean hasBindCard;

    /**
     * As a primitive int this defaults to 0 when it was never set.
     */
    @DatabaseField
    private int rank;

    /**
     * 可提现资金
     */
    @DatabaseField
    private double drawFunds;

    /**
     * 剩余额度
     */
    @DatabaseField
    private double limitMoney;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }


    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public Boolean getHasVip() {
        return hasVip;
    }

    public void setHasVip(Boolean hasVip) {
        this.hasVip = hasVip;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * A Double argument selects this overload and is unboxed into the primitive field, so null
     * throws NullPointerException; a primitive double argument selects the overload further down
     * instead.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    /**
     * The Long argument is unboxed and widened to double, so 150L is stored as 150.0; null throws
     * NullPointerException, and values beyond 2^53 are rounded to the nearest double.
     */
    public void setCreditAmount(Long creditAmount) {
        this.creditAmount = creditAmount;
    }

    public Boolean getHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(Boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    /**
     * This value is not persisted, so it holds only what was set on this instance.
     */
    public Long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(Long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * The getter is named getHasBindCard rather than isHasBindCard, and it returns false when the
     * field was never set.
     */
    public boolean getHasBindCard() {
        return hasBindCard;
    }

    public void setHasBindCard(boolean hasBindCard) {
        this.hasBindCard = hasBindCard;
    }

    public double getDrawFunds() {
        return drawFunds;
    }

    public void setDrawFunds(double drawFunds) {
        this.drawFunds = drawFunds;
    }

    public double getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(double limitMoney) {
        this.limitMoney = limitMoney;
    }

    /**
     * A primitive double argument selects this overload, and it writes the same field as the
     * Double one.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * A primitive double argument selects this overload rather than the Long one, and nothing is
     * converted on the way in.
     */
    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
