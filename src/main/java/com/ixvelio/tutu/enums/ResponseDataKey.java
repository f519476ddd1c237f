/*
 * Declares fixed string constants, each a distinct key name, gathered in one class so every user
 * refers to the same spelling. Most values follow a pattern: a single item ends in "Key", a list
 * puts an "s" before "Key", and a page puts "Page" before "Key". Some constant names do not match
 * their values, so check the value before relying on one. Values must stay distinct, because two
 * constants with the same text would be treated as one key.
 */
package com.ixvelio.tutu.enums;

public class ResponseDataKey {
    public static final String sessionKey = "sessionKey";
    /**
     * The field is named token, but its value is "tokenKey".
     */
    public static final String token = "tokenKey";

    public static final String Authkey = "authkey";
    public static final String LetterInfo = "letterKey";
    public static final String LetterInfoList = "lettersKey";
    public static final String LetterInfoPage = "letterPageKey";
    public static final String Require = "requireKey";
    public static final String RequireList = "requiresKey";
    public static final String RequirePage = "requirePageKey";
    public static final String NotifyInfo = "notifyKey";
    public static final String NotifyInfoList = "notifysKey";
    public static final String NotifyInfoPage = "notifyPageKey";
    public static final String FollowInfo = "followInfoKey";
    public static final String settingKey = "settingKey";
    public static final String FollowInfoList = "followInfosKey";
    public static final String FollowInfoPage = "followInfoPageKey";
    public static final String GoodsList = "goodsListKey";
    public static final String PayOrderInfo = "payOrderKey";
    public static final String OrderInfo = "orderKey";
    public static final String OrderList = "ordersKey";
    public static final String OrderPage = "orderPageKey";
    public static final String Photo = "photoKey";
    public static final String PhotoList = "photosKey";
    public static final String PhotoPage = "photoPageKey";
    /**
     * The field is named TopList, but its value is the page key "rankingPageKey".
     */
    public static final String TopList = "rankingPageKey";
    public static final String UserInfo = "userInfoKey";
    public static final String UserInfoList = "userInfosKey";
    public static final String UserInfoPage = "userInfoPageKey";
    public static final String ServiceInfo = "serviceKey";
    public static final String ServiceInfoList = "servicesKey";
    public static final String ServiceInfoPage = "servicePageKey";
    public static final String allUnReadCountKey = "allUnReadCountKey";
    /**
     * Unlike most keys, this value has no "Key" suffix.
     */
    public static final String Balance = "balance";
    public static final String shortfall = "shortfallKey";
    /**
     * The field name ends in Key, but the value "weChatPayInfo" does not.
     */
    public static final String WeChatPayInfoKey = "weChatPayInfo";
    public static final String unreadCountUpdateTimeKey = "unreadCountUpdateTimeKey";
    /**
     * 获取我的邀请状态键
     */
    public static final String MyInviteStatusKey = "inviteStatusKey";
    /**
     * 返回关系键
     */
    public static final String RelationKey = "relationKey";
    public static final String FeedbackPage = "feedbackPageKey";
    //约会成功次数
    public static final String DatingSuccessCount = "datingSuccessCountKey";

    public static final String OrderTypePageKey = "orderTypePageKey";
}
