/*
 * Value holder for one service kind: a code, a label, two resource ids for the unchecked and
 * checked states, and a service description. All values are set in the constructor and read
 * through getters, with no setters. The fields are package-private and not final, so code in the
 * same package can still change them.
 */
package com.ixvelio.tutu.entity.dto;

import java.io.Serializable;

public class ServiceMold implements Serializable {
    Integer code;
    String desc;
    Integer unCheckedResId;
    Integer checkedResId;
    String serviceDesc;

    public ServiceMold(Integer code, String desc, Integer unCheckedResId, Integer checkedResId, String serviceDesc) {
        this.code = code;
        this.desc = desc;
        this.unCheckedResId = unCheckedResId;
        this.checkedResId = checkedResId;
        this.serviceDesc = serviceDesc;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getCheckedResId() {
        return checkedResId;
    }

    public Integer getUnCheckedResId() {
        return unCheckedResId;
    }

    public String getDesc() {
        return desc;
    }
}
