/*
 * Maps gender codes 0, 1 and 2 to constants that carry display labels, with a lookup from code
 * back to constant.
 */
package com.ixvelio.tutu.enums;

public enum Sex {
    None(0, ""),
    Woman(1, "女"),
    Man(2, "男");

    Sex(int code, String message) {
        this.code = code;
        this.message = message;
    }

    private int code;

    private String message;

    /**
     * 获取性别
     *
     * @param code
     * @return
     */
    public static Sex getSexByCode(int code) {
        for (Sex value : Sex.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        // An unknown code such as 5 returns null rather than throwing, so callers must check for
        // null.
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
