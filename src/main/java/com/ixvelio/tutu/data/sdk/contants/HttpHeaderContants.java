/*
 * Names of the HTTP request headers the client attaches, kept as string constants; the X- prefixed
 * ones carry group, user, device, timestamp, device type, channel and sign values.
 */
package com.ixvelio.tutu.data.sdk.contants;

public class HttpHeaderContants {
    public static final String REQUEST_HEADER_CONTENT_TYPE = "Content-Type";//请求头部中包括的内容的类型。

    public static final String REQUEST_HEADER_GROUP_ID = "X-GroupId";//用户组ID
    public static final String REQUEST_HEADER_UID = "X-Uid";//用户ID
    public static final String REQUEST_HEADER_DEVICE_ID = "X-DeviceId";//设备ID
    public static final String REQUEST_HEADER_TIMESTAMP = "X-Timestamp";//时间戳
    public static final String REQUEST_HEADER_DEVICETYPE = "X-DeviceType";//设备类型 比如 Android

    public static final String REQUEST_HEADER_AUTHKEY = "";
    public static final String REQUEST_HEADER_CHANNEL = "X-Channel";
    public static final String REQUEST_HEADER_SIGN = "X-Sign";
}
