/*
 * Lists terminal types, each with a numeric code and a display name. getTypeByCode walks values()
 * in order and returns the first match, so 1 yields Android and any other code throws
 * IllegalArgumentException.
 */
package com.ixvelio.tutu.enums;

/**
 * 终端类型
 */
public enum DeviceType {
    Android(1, "安卓");

    private Integer code;
    private String name;

    DeviceType(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static DeviceType getTypeByCode(int code) {
        for (DeviceType type : values()) {
            if (type.getCode() == code)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的DeviceType:" + code);
    }
}
