/*
 * Required-order query response; getOrderPageKey returns one Page of RequireOrderDTO entries from
 * orderPageKey, unlike the order responses that read payOrderKey.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.Page;
import com.ixvelio.tutu.entity.dto.RequireOrderDTO;

public class QueryRequiredOrderResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public Page<RequireOrderDTO> getOrderPageKey() {
        return getData().orderPageKey;
    }
}
