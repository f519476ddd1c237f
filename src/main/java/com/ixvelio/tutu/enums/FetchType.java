/*
 * Names the two paging directions with codes 1 and 2. getTypeByCode walks values() and returns the
 * constant whose code matches, so 2 yields FetchDown, while any other code, such as 0 or 3, throws
 * IllegalArgumentException.
 */
package com.ixvelio.tutu.enums;

/**
 * 分页获取方向：FetchUp取最新一页，FetchDown首次加载及更早的页
 */
public enum FetchType {
    FetchUp(1, "向上获取最新"),
    FetchDown(2, "向下获取更早");

    private Integer code;
    private String name;

    FetchType(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static FetchType getTypeByCode(int code) {
        for (FetchType type : values()) {
            if (type.getCode() == code)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的FetchType:" + code);
    }
}
