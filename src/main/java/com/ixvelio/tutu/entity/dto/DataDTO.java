/*
 * Holds many unrelated payload slots a reply can carry, each in its own public field with no
 * accessors. Any slot that is never assigned stays null, or false for the single boolean. Unlike
 * the other beans here, it neither extends the common base class nor implements Serializable.
 */
package com.ixvelio.tutu.entity.dto;

import java.util.List;

/**
 * 包装的数据返回类
 */
public class DataDTO {
    /**
     * 认证KEY 用于后续操作
     */
    public String authkey;

    /**
     * 用户信息KEY
     */
    public UserInfoDTO userInfoKey;

    /**
     * 多个用户信息KEY
     */
    public List<UserInfoDTO> userInfosKey;

    /**
     * 服务商信息KEY
     */
    public UserInfoDTO serviceKey;

    /**
     * 评价列表分页KEY
     */
    public Page<ServiceInfoDTO> commentListKey;

    /**
     * 回头客服务商列表KEY
     */
    public Page<FollowDTO> servicePageKey;

    public RequireDTO requiredKey;


    /**
     * 订单分页KEY
     */
    public Page<RequireOrderDTO> orderPageKey;

    /**
     * 消息详情KEY
     */
    public LetterDTO letterKey;
    /**
     * 消息详情
     */
    public List<LetterDTO> lettersKey;

    /**
     * 信件详情分页KEY
     */
    public Page<LetterDTO> letterPageKey;

    /**
     * 通知单分页KEY
     */
    public Page<NotificationDTO> notifyPageKey;

    /**
     * Boxed Integer, so an absent count is null rather than 0, and unboxing it unchecked throws
     * NullPointerException.
     */
    public Integer allUnReadCountKey;


    /**
     * 意见反馈分页KEY
     */
    public Page<FeedbackDTO> feedbackPageKey;
    /**
     * 现金流水分页KEY
     */
    public Page<BalanceReportDTO> balanceReportPageKey;
    /**
     * 未读数刷新时间
     */
    public Long unreadCountUpdateTimeKey;

    public Integer myTotalUnreadCountKey;
    public String urlpath;
    public String nick;
    public UserCreditDTO userCreditInfokey;
    /**
     * 获单系数KEY
     */
    public Integer getNumber;
    /**
     * 接单金额系数KEY
     */
    public Double getMoney;

    /**
     * 下单系数KEY
     */
    public Integer postNumber;

    /**
     * 下单金额系数KEY
     */
    public Double postMoney;
    /*
    *获取支付凭证KEY
	 */
    public OrderDTO payOrderKey;

    public WeChatPayInfoDTO weChatPayInfo;

    //红包使用次数
    public Integer winTimes;

    public BankCardDTO bankCardKey;

    /**
     * Boxed Double, so a missing balance is null, not 0.0.
     */
    public Double balance;


    /**
     * 菜单功能json
     */
    public String menusJsonKey;

    /**
     * Primitive boolean, so an absent value reads false and cannot be told apart from an explicit
     * false.
     */
    public boolean drawFundsPower;

}
