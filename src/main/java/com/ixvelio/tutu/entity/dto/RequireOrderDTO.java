/*
 * Requirement order that is Serializable, so it can be passed between screens. equals and hashCode
 * use only orderId, so two objects with the same id compare equal regardless of status or amount.
 * That lets collections treat a refreshed copy as the same order. serviceId and hasEvaluate have
 * getters only.
 */
package com.ixvelio.tutu.entity.dto;

import java.io.Serializable;

/**
 * 需求订单
 */
public class RequireOrderDTO implements Serializable {
    private String orderId;
    private String serviceId;
    private String serviceNick;
    private String desc;
    private String orderTypeName;
    private Integer orderType;
    private Integer orderStatus;
    private Double amount;
    private Long createTime;
    /**
     * Primitive, so it is false when the value is absent from the source data.
     */
    private boolean hasEvaluate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceNick() {
        return serviceNick;
    }

    public void setServiceNick(String serviceNick) {
        this.serviceNick = serviceNick;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public boolean isHasEvaluate() {
        return hasEvaluate;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof RequireOrderDTO)) {
            return false;
        }
        String otherId = ((RequireOrderDTO) o).orderId;
        // Two orders with null ids are equal; e.g. ids "A" and "A" match even if one has amount
        // 5.0 and the other 9.0.
        return orderId == null ? otherId == null : orderId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals, so equal orders always share a hash.
        return orderId == null ? 0 : orderId.hashCode();
    }
}
