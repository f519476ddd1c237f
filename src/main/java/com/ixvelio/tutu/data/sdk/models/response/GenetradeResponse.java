/*
 * Response for generating a trade; getOrderInfo returns the order held under payOrderKey in the
 * parsed data.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.OrderDTO;

public class GenetradeResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
    public OrderDTO getOrderInfo() {
        return getData().payOrderKey;
    }
}
