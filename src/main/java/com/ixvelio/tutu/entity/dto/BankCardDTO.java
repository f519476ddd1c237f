/*
 * Read-only bank card details; the class has no setters, so its fields are filled only by
 * deserialization.
 */
package com.ixvelio.tutu.entity.dto;

/**
 * 银行卡信息
 */
public class BankCardDTO {
    private String bankName;
    private String realName;
    private String cardNo;

    public String getBankName() {
        return bankName;
    }

    public String getRealName() {
        return realName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
