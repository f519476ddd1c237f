/*
 * Order posting response; getOrderInfo returns the OrderDTO under payOrderKey, the same key the
 * trade-generation response reads.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.OrderDTO;

public class PostOrderResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
    public OrderDTO getOrderInfo(){
        return getData().payOrderKey;
    }
}
