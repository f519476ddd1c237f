/*
 * Pairs a pinned or unpinned chat state with codes 0 and 1, and resolves a code back to its state.
 */
package com.ixvelio.tutu.enums;

public enum  TopChatState {

    unTopChat(0, "未置顶"),TopChat(1, "已置顶");

    private Integer code;

    private String name;

    TopChatState(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static TopChatState getTopChatState(Integer code) {
        for (TopChatState t : TopChatState.values()) {
            if (t.getCode() == code) {
                return t;
            }
        }
        // Any code other than 0 or 1 ends the search with an exception.
        throw new IllegalArgumentException("未能找到匹配的AutoInvestStatus:" + code);
    }
}
