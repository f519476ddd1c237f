/*
 * Pairs each feedback category with a fixed Integer code and a display name, and getTypeByCode
 * turns a stored code back into its constant.
 */
package com.ixvelio.tutu.enums;

public enum FeedBackType {
    Consult(0, "咨询"), Suggest(1, "建议"), Complaint(2, "投诉"), Report(3, "举报");

    private Integer code;
    private String name;

    FeedBackType(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The method scans values() and returns the matching constant, so 2 gives Complaint; null or
     * an unknown code such as 4 throws IllegalArgumentException.
     */
    public static FeedBackType getTypeByCode(Integer code) {
        for (FeedBackType type : values()) {
            if(type.getCode().equals(code))
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的FeedBackType:" + code);
    }
}
