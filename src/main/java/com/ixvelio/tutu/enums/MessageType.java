/*
 * Gives each message kind a fixed int value from 0 to 9, and getMessageTypeByValue turns a
 * received value back into its constant.
 */
package com.ixvelio.tutu.enums;

/**
 * 消息类型
 */
public enum MessageType {

	/**
	 * 文字
	 */
	Text(0),
	/**
	 * 图片
	 */
	Picture(1),
	/**
	 * 音频
	 */
	Audio(2),
	/**
	 * 视频
	 */
	Video(3),
	/**
	 * 红包
	 */
	RedPackage(4),
	/**
	 * 资金
	 */
	Funds(5),
	/**
	 * 商品、服务信息
	 */
	ProInfo(6),
	/**
	 * 评价
	 */
	Evaluate(7),
	/**
	 * 对订单操作
	 */
	Order(8),
	/**
	 * 定位
	 */
	Location(9);


	private int value;

	MessageType(int value) {
		this.value = value;
	}

    /**
     * 根据类型码判定get相应的MessageType
     */
    public static MessageType getMessageTypeByValue(int value) {
        // The method scans values() and returns the constant whose value matches, so 9 gives
        // Location; a negative value or anything above 9 falls through to the exception.
        for (MessageType type : values()) {
            if (type.getValue() == value)
                return type;
        }

        throw new IllegalArgumentException("未能找到匹配的MessageType:" + value);
    }

	public int getValue() {
		return value;
	}
}
