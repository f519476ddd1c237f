/*
 * Lists the four states of a requirement with codes 1 through 4 and display names, plus a lookup
 * from code to constant.
 */
package com.ixvelio.tutu.enums;

public enum RequireState {

    wait(1, "等待进行"),
    begin(2, "开始进行中"),
    finish(3, "已结束"),
    Cancel(4, "取消");

    private int code;
    private String name;

    RequireState(int code, String name) {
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
     * The method returns wait for 1 and Cancel for 4; 0, 5 or any other code throws
     * IllegalArgumentException.
     */
    public static RequireState getTypeByCode(int code) {
        for (RequireState type : values()) {
            if (type.getCode() == code)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的RequireState:" + code);
    }
}
