/*
 * WeChat prepay response storing a WeChatPayInfoDTO in a private field; getWechatPayInfo returns
 * that field as is, and the explicit no-argument constructor leaves it null until something
 * assigns it.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.WeChatPayInfoDTO;

public class WechatPrepayResponse extends AbstractServiceResponse{

    private final static String TAG = WechatPrepayResponse.class.getSimpleName();
    private WeChatPayInfoDTO wechatPayInfo;

    public WechatPrepayResponse(){}


    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
    public WeChatPayInfoDTO getWechatPayInfo(){
        return wechatPayInfo;
    }

}
