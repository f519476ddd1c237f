/*
 * Lists the stages of a requirement order with int codes 1 through 8 and display names, and
 * getTypeByCode recovers a stage from its code.
 */
package com.ixvelio.tutu.enums;

public enum RequireOrderState {

    WaitPayment(1, "待付款"),
    Paid(2, "已付款"),
    deal(3, "处理中"),
    Delivery(4, "已发货"),
    Statement(5, "已收货"),
    ReDelivery(6, "退货"),
    Refund(7, "退款"),
    isCancel(8, "已取消");

    private int code;
    private String name;

    RequireOrderState(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The method scans values() and returns the constant whose code matches, so 3 gives deal; 0, 9
     * or a negative code throws IllegalArgumentException.
     */
    public static RequireOrderState getTypeByCode(int code) {
        for (RequireOrderState type : values()) {
            if (type.getCode() == code)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的RequireOrderState:" + code);
    }
}
