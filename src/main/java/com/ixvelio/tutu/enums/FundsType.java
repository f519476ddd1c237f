/*
 * Lists the kinds of fund movement with int codes 1 through 13 and display names, and
 * getTypeByCode maps a code back to its constant.
 */
package com.ixvelio.tutu.enums;

public enum FundsType {
	Pay(1, "支付"),
	Recharge(2, "充值"),
	AddGold(3, "加币操作资金变动"),
	SubGold(4, "减币操作资金变动"),
	Recover(5, "前置操作失败，恢复资金"),
	DrawFunds(6, "提现"),
	CancelDrawFunds(7, "提现失败"),
	Refund(8, "退款"),
	AddLimitMoney(9, "增加限额"),
	SubLimitMoney(10, "减少限额"),
	ApplyCredit(11, "申请授信"),
	CancelCredit(12, "取消授信"),
	ReturnForFee(13, "归还滞纳金");


	private int code;
	private String name;

	FundsType(int code, String name) {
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
	 * The method compares primitive ints while scanning values(), so 6 gives DrawFunds, and 0, 14
	 * or any other unlisted code throws IllegalArgumentException.
	 */
	public static FundsType getTypeByCode(int code) {
		for (FundsType type : values()) {
			if(type.getCode() == code)
				return type;
		}

		throw new IllegalArgumentException("未能找到匹配的FetchType:" + code);
	}
}
