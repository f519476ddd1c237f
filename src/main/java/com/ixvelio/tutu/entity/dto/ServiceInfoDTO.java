/*
 * Serializable bean for one evaluation in a comment list: the text, the evaluated order's id, the
 * reviewer's nick name, the order type and the evaluation time. equals and hashCode use only
 * requireOrderId, so two evaluations of the same order count as equal.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;

import java.io.Serializable;

public class ServiceInfoDTO extends BaseEntity implements Serializable {

    /***评价内容*/
    private String evaluateDesc;
    /***评价单ID*/
    private String requireOrderId;
    private String nickName;
    private Integer requireOrderType;
    /***评价时间*/
    private long evaluateCreateTime;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getRequireOrderType() {
        return requireOrderType;
    }

    public void setRequireOrderType(Integer requireOrderType) {
        this.requireOrderType = requireOrderType;
    }


    public String getEvaluateDesc() {
        return evaluateDesc;
    }

    public void setEvaluateDesc(String evaluateDesc) {
        this.evaluateDesc = evaluateDesc;
    }

    public long getEvaluateCreateTime() {
        return evaluateCreateTime;
    }

    public void setEvaluateCreateTime(long evaluateCreateTime) {
        this.evaluateCreateTime = evaluateCreateTime;
    }

    public String getRequireOrderId() {
        return requireOrderId;
    }

    public void setRequireOrderId(String requireOrderId) {
        this.requireOrderId = requireOrderId;
    }

    @Override
    public boolean equals(Object o) {
        ServiceInfoDTO dto = (ServiceInfoDTO) o;
        // Precondition: o must be a non-null ServiceInfoDTO and this object's requireOrderId must
        // be non-null, or the call throws.
        return requireOrderId.equals(dto.getRequireOrderId());
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, so entries with equal requireOrderId share a hash. A null
        // id throws here as well.
        return requireOrderId.hashCode();
    }
}
