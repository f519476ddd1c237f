/*
 * Lists payment order types, here the single Recharge constant coded 100. getTypeByCode returns it
 * for 100 and throws IllegalArgumentException for every other code.
 */
package com.ixvelio.tutu.enums;

/**
 * 支付订单类型
 */
public enum OrderType {
    Recharge(100, "充值");

    private Integer code;
    private String name;

    OrderType(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static OrderType getTypeByCode(int code) {
        for (OrderType type : values()) {
            if (type.getCode() == code)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的OrderType:" + code);
    }
}
