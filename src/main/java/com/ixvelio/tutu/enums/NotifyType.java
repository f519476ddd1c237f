/*
 * Gives each notification kind an int value from 1 to 10, and getMessageTypeByValue maps a value
 * back to its constant.
 */
package com.ixvelio.tutu.enums;

/**
 * 通知类型
 */
public enum NotifyType {

	/** 系统通知 */
	System(1),
	/** 登出通知 */
	Logout(2),
	/** 资金信息 */
	Funds(3),
	/** 消息 */
	Message(4),
	/** 消息 - 刷新通知 */
	NotiServer(5),
	/**
	 * 发布需求(点对点)
	 */
	PublishRequire(6),
	/**
	 * 取消需求（点对点）
	 */
	CancelRequire(7),
	/**
	 * 需求被同意（点对点）
	 */
	AgreeRequire(8),
	/**
	 * 需求被抢(点对点)
	 */
	CatchRequire(9),
	/**
	 * 同步个人信息
	 */
	SyncUser(10),;


	private int value;

	NotifyType(int value) {
		this.value = value;
	}

    /**
     * 根据类型码判定get相应的NotifyType
     */
    public static NotifyType getMessageTypeByValue(int value) {
        // The method scans values() and returns the matching constant, so 10 gives SyncUser; 0 or
        // 11 matches nothing and throws IllegalArgumentException.
        for (NotifyType type : values()) {
            if (type.getValue() == value)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的MessageType:" + value);
    }

	public int getValue() {
		return value;
	}
}
