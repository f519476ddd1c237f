/*
 * Bank-card binding response with no payload getter; getParseClz returns its own runtime class as
 * the parse target.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;

/**
 * 绑定银行卡返回结果
 */
public class BindCardResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
}
