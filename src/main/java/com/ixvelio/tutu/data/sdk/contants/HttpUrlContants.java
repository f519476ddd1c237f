/*
 * Builds every server endpoint URL as a static string. Service endpoints are the configured
 * request prefix from AppConfig, then /tt-facade-frontend/services/, then a module/action path.
 * The poll endpoint shares the prefix but uses /tt-comet/poll instead. All the fields are static
 * finals, so they are computed once when the class is first used: AppConfig must already hold the
 * right prefix by then, and changing the prefix afterwards has no effect on these strings.
 */
package com.ixvelio.tutu.data.sdk.contants;

import com.ixvelio.tutu.app.config.AppConfig;

public class HttpUrlContants {

    /**
     * Ends with a slash so each endpoint only appends module/action. With prefix P, account
     * register resolves to P/tt-facade-frontend/services/account/register.
     */
    private static final String API_URL_SERVICE_PREFIX = AppConfig.getAppConfig().getUrlRequestPrefix() + "/tt-facade-frontend/services/";
    /**
     * Public and built outside the services path, so polling uses a different server path than
     * every other call.
     */
    public static final String API_URL_POLL = AppConfig.getAppConfig().getUrlRequestPrefix() + "/tt-comet/poll";

    //region 系列-账户相关接口
    public static final String API_URL_ACCOUNT_REGISTER = API_URL_SERVICE_PREFIX + "account/register";
    /**
     * The account module groups register, verify, codelogin, logout and userfill, each differing
     * only in the last path segment.
     */
    public static final String API_URL_ACCOUNT_VERIFY = API_URL_SERVICE_PREFIX + "account/verify";
    public static final String API_URL_ACCOUNT_CODELOGIN = API_URL_SERVICE_PREFIX + "account/codelogin";
    public static final String API_URL_ACCOUNT_LOGOUT = API_URL_SERVICE_PREFIX + "account/logout";
    public static final String API_URL_ACCOUNT_USERFILL = API_URL_SERVICE_PREFIX + "account/userfill";
    //endregion

    //region 系列-用户相关接口
    public static final String API_URL_USER_GETINFO = API_URL_SERVICE_PREFIX + "user/getinfo";
    /**
     * Online and offline are separate actions under the user module, not one action with a flag.
     */
    public static final String API_URL_USER_ONLINE = API_URL_SERVICE_PREFIX + "user/online";
    public static final String API_URL_USER_OFFLINE = API_URL_SERVICE_PREFIX + "user/offline";
    //endregion

    //region 系列-设备相关接口
    public static final String API_URL_DEVICE_ANDROIDTOKEN = API_URL_SERVICE_PREFIX + "device/androidtoken";
    //endregion

    //region 系列-银行卡相关接口
    public static final String API_URL_BANKCARD_BIND = API_URL_SERVICE_PREFIX + "bankcard/bind";
    public static final String API_URL_BANKCARD_MYCARD = API_URL_SERVICE_PREFIX + "bankcard/mycard";
    //endregion

    //region 系列-组相关接口
    public static final String API_URL_GROUP_GROUPCENTER = API_URL_SERVICE_PREFIX + "group/groupcenter";
    public static final String API_URL_GROUP_JOIN = API_URL_SERVICE_PREFIX + "group/join";
    public static final String API_URL_GROUP_MYGROUPS = API_URL_SERVICE_PREFIX + "group/mygroups";
    public static final String API_URL_GROUP_CREATE = API_URL_SERVICE_PREFIX + "group/create";
    public static final String API_URL_GROUP_GROUPBYID = API_URL_SERVICE_PREFIX + "group/groupbyid";
    public static final String API_URL_GROUP_MEMBERS = API_URL_SERVICE_PREFIX + "group/members";
    public static final String API_URL_GROUP_FOCUSGROUPS = API_URL_SERVICE_PREFIX + "group/focusgroups";
    public static final String API_URL_GROUP_FOCUSGROUP = API_URL_SERVICE_PREFIX + "group/focusgroup";
    public static final String API_URL_GROUP_CANCELFOCUSGROUP = API_URL_SERVICE_PREFIX + "group/cancelfocusgroup";

    //endregion

    //region 系列-资金相关接口
    public static final String API_URL_FUNDS_WITHDRAW = API_URL_SERVICE_PREFIX + "funds/drawfunds";
    /**
     * Points at the funds/candraw action, which differs in wording from the constant name; the
     * funds withdraw constant above it targets funds/drawfunds.
     */
    public static final String API_URL_FUNDS_DRAWFUNDSPOWER = API_URL_SERVICE_PREFIX + "funds/candraw";
    //endregion

    //region 系列-订单接口
    public static final String API_URL_ORDER_POSTORDER = API_URL_SERVICE_PREFIX + "order/postorder";
    public static final String API_URL_ORDER_GENETRADE = API_URL_SERVICE_PREFIX + "order/genetrade";
    public static final String API_URL_ORDER_WEIXPREPAY = API_URL_SERVICE_PREFIX + "order/weixprepay";
    //endregion

    //region 系列-红包接口
    public static final String API_URL_PACKAGE_SEND = API_URL_SERVICE_PREFIX + "package/send";
    public static final String API_URL_PACKAGE_FIND = API_URL_SERVICE_PREFIX + "package/find";
    /**
     * Detail and rotPacket live under the packetdetail module and records under packetrecord,
     * separate from the package module used for send and find.
     */
    public static final String API_URL_PACKETDETAIL_DETAIL = API_URL_SERVICE_PREFIX + "packetdetail/detail";
    /**
     * The path keeps its mixed-case rotPacket segment exactly as written, unlike the all-lowercase
     * actions elsewhere.
     */
    public static final String API_URL_PACKETDETAIL_ROTPACKET = API_URL_SERVICE_PREFIX + "packetdetail/rotPacket";
    public static final String API_URL_PACKETRECORD_QUERY = API_URL_SERVICE_PREFIX + "packetrecord/query";
    //endregion

    //region 系列-弹信接口
    public static final String API_URL_LETTER_OPENBOX = API_URL_SERVICE_PREFIX + "letter/openbox";
    public static final String API_URL_LETTER_POST = API_URL_SERVICE_PREFIX + "letter/post";
    public static final String API_URL_LETTER_QUERY = API_URL_SERVICE_PREFIX + "letter/query";
    //endregion

    //region 系列-通知接口
    public static final String API_URL_NOTIFY_LIST = API_URL_SERVICE_PREFIX + "notify/list";
    public static final String API_URL_NOTIFY_CLEAR = API_URL_SERVICE_PREFIX + "notify/clear";
    //endregion

    //region 系列-关注接口
    public static final String API_URL_FOLLOW_FOLLOW = API_URL_SERVICE_PREFIX + "follow/follow";
    public static final String API_URL_FOLLOW_UNFOLLOW = API_URL_SERVICE_PREFIX + "follow/unfollow";
    public static final String API_URL_FOLLOW_FOLLOWPAGE = API_URL_SERVICE_PREFIX + "follow/followpage";
    //endregion

    //region 系列-反馈及需求接口
    public static final String API_URL_FEEDBACK_QUERY = API_URL_SERVICE_PREFIX + "feedback/query";
    /**
     * Require and requireorder are separate modules: publish and state go to require, while query
     * and complete go to requireorder.
     */
    public static final String API_URL_REQUIRE_PUBLISH = API_URL_SERVICE_PREFIX + "require/publish";
    public static final String API_URL_REQUIREORDER_QUERY = API_URL_SERVICE_PREFIX + "requireorder/query";
    public static final String API_URL_FEEDBACK_POSTFB = API_URL_SERVICE_PREFIX + "feedback/postfb";
    /**
     * Despite the constant name, this resolves to the requireorder/complete action rather than a
     * query action.
     */
    public static final String API_URL_DELIVERY_QUERY = API_URL_SERVICE_PREFIX + "requireorder/complete";
    public static final String API_URL_REQUIRE_STATE = API_URL_SERVICE_PREFIX + "require/state";
    //endregion

    //region 系列-评价接口
    public static final String API_URL_SERVICE_JUDGE = API_URL_SERVICE_PREFIX + "requireorder/evaluate";
    //endregion

    //region 系列-明细接口

    public static final String API_URL_FUND_DETAIL = API_URL_SERVICE_PREFIX + "funds/balancereport";

    //endregion

    //region 系列-服务相关接口
    public static final String API_URL_SERVICE_GETINFO = API_URL_SERVICE_PREFIX + "service/getinfo";

    //endregion

    //region 系列-需求模板接口

    public static final String API_URL_REQUIRE_MENU = API_URL_SERVICE_PREFIX + "require/menu";

    //endregion
}
