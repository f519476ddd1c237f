/*
 * Lists service menu entries, each pairing a numeric code with a display label; only the code can
 * be read from outside, through getCode. Codes run from 0 to 16 in declaration order, so each code
 * equals the constant's ordinal.
 */
package com.ixvelio.tutu.enums;

/**
 * 服务菜单类型
 */
public enum ServiceMenuType {

    ROOM(0, "订房"),
    EAT(1, "订餐"),
    TICKET(2, "订票"),
    DATE(3, "约会"),
    VISA(4, "签证"),
    INPTERPRET(5, "翻译"),
    TAX(6, "租车"),
    BEHALF(7, "代购"),
    PTINT(8, "冲印"),
    RECHARGE(9, "充电"),
    KEY(10, "配钥匙"),
    UNLOCK(11, "开锁"),
    LAUNDRY(12, "洗衣"),
    CARCLEAN(13, "洗车"),
    MEDICINE(14, "送药"),
    AIRCRAFT(15, "私人飞机"),
    MORE(16, "更多");

    ServiceMenuType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * The code is stored boxed, so getCode returns an Integer object.
     */
    private Integer code;

    private String message;

}
