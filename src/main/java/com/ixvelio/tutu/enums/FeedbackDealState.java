/*
 * Pairs the two feedback handling states with Integer codes and display names, and getTypeByCode
 * recovers a state from its code.
 */
package com.ixvelio.tutu.enums;

public enum FeedbackDealState {
    Untreated(0, "未处理"), AlreadyDispose(1, "已处理");

    private Integer code;
    private String name;

    FeedbackDealState(Integer code, String name) {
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
     * The method returns Untreated for 0 and AlreadyDispose for 1; null or any other code, such as
     * 2, throws IllegalArgumentException.
     */
    public static FeedbackDealState getTypeByCode(Integer code) {
        for (FeedbackDealState type : values()) {
            if(type.getCode().equals(code))
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的FeedbackDealState:" + code);
    }
}
