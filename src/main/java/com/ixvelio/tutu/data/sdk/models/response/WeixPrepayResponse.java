/*
 * Second WeChat prepay response with the same shape: a private WeChatPayInfoDTO field returned
 * directly by getWeChatPayInfo, which stays null unless assigned, rather than a value read from
 * getData().
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.WeChatPayInfoDTO;

public class WeixPrepayResponse extends AbstractServiceResponse {
    private final static String TAG = WeixPrepayResponse.class.getSimpleName();
    private WeChatPayInfoDTO mWeChatPayInfo;
    private final static String DATA_WECHATPAYINFO_KEY = "weChatPayInfo";

    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
    public WeChatPayInfoDTO getWeChatPayInfo() {
        return mWeChatPayInfo;
    }
}
