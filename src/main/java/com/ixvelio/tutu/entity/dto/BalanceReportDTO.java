/*
 * Serializable bean for one cash-flow report row: a user id, the amount changed, the balance and
 * credit figures after the change, a report type, a time and the related service item id. Each
 * field has a plain getter and setter with no checks or conversion, so any value, including
 * negative amounts, is stored as given.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;

import java.io.Serializable;

public class BalanceReportDTO extends BaseEntity implements Serializable {
    /**
     * Boxed Long, so uid stays null when never set, unlike the primitive amount fields, which
     * default to 0.0.
     */
    private Long uid;
    /**
     * Stored as a double, so an amount such as 0.1 holds an approximate binary value, not exact
     * cents.
     */
    private double changeMoney;
    /***客户当前余额(包含信用额度)*/
    private double endBalance;
    /***信用余额*/
    private double endCreditBalance;
    /***信用额度*/
    private double limitMoney;
    /*** 资源系统报表类型*/
    private Integer reportType;

    /***发生时间*/
    private long happenTime;
    /*** 对应的服务项ID*/
    private String refId;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public double getChangeMoney() {
        return changeMoney;
    }

    public void setChangeMoney(double changeMoney) {
        this.changeMoney = changeMoney;
    }

    public double getEndBalance() {
        return endBalance;
    }

    public void setEndBalance(double endBalance) {
        this.endBalance = endBalance;
    }

    public double getEndCreditBalance() {
        return endCreditBalance;
    }

    public void setEndCreditBalance(double endCreditBalance) {
        this.endCreditBalance = endCreditBalance;
    }

    public double getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(double limitMoney) {
        this.limitMoney = limitMoney;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    /**
     * Returns 0 when no time was set, because the field is a primitive long.
     */
    public long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
