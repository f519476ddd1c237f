/*
 * Serializable bean for a user's credit debt: the user id, the amount owed and two times relating
 * to the debt.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;

import java.io.Serializable;

public class UserCreditDTO extends BaseEntity implements Serializable {
    /***客户编号*/
    private Long uid;
    /*** 欠费金额*/
    private double oweFund;
    /*** 取消订单时申请欠款时间*/
    private long applyTime;

    /*** 需要支付的时间*/
    private long needPayTime;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public double getOweFund() {
        return oweFund;
    }

    public void setOweFund(double oweFund) {
        this.oweFund = oweFund;
    }

    /**
     * Both times are primitive longs, so an unset time reads 0, while uid is a boxed Long that
     * stays null until set.
     */
    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public long getNeedPayTime() {
        return needPayTime;
    }

    public void setNeedPayTime(long needPayTime) {
        this.needPayTime = needPayTime;
    }
}
