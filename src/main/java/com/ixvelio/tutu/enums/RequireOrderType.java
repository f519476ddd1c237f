/*
 * Lists the categories of a requirement order with int codes 0 through 15 and display names, where
 * 0 is the Other category.
 */
package com.ixvelio.tutu.enums;

public enum RequireOrderType {

    Other(0, "其他"),
    OrderMeal(1, "订餐"),
    RoomReservation(2, "订房"),
    OrderTicket(3, "订票"),
    Dating(4, "约会"),
    Visa(5, "签证"),
    Translate(6, "翻译"),
    RentCar(7, "租车"),
    Pucharse(8, "代购"),
    Ptint(9, "冲印"),
    Recharge(10, "充电"),
    Key(11, "配钥匙"),
    Unlock(12, "开锁"),
    Laundry(13, "洗衣"),
    CarClean(14, "洗车"),
    Medicine(15, "送药");

    private int code;
    private String name;

    RequireOrderType(int code, String name) {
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
     * The method scans values() and returns the constant whose code equals the argument, so 0
     * gives Other and 15 gives Medicine; 16 or a negative code throws IllegalArgumentException.
     */
    public static RequireOrderType getTypeByCode(int code) {
        for (RequireOrderType type : values()) {
            if (type.getCode() == code)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的RequireOrderType:" + code);
    }
}
