/*
 * Carries the five bank-card fields to the bind endpoint. Setters fill the fields and getParams
 * copies them under matching keys. There is no getMethod override, so the base class's default
 * method applies.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡
 */
public class BindCardRequest extends AbstractServiceRequest {

    private String bankName;
    private String cardNo;
    private String province;
    private String openingBank;
    private String realName;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_BANKCARD_BIND;
    }

    @Override
    public Map<String, Object> getParams() {
        // A fresh map is built per call, so callers can modify it without touching the request;
        // unset fields appear as null values, not missing keys.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bankName", bankName);
        params.put("cardNo", cardNo);
        params.put("province", province);
        params.put("openingBank", openingBank);
        params.put("realName", realName);
        return params;
    }
}
