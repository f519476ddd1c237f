/*
 * Fund detail response; getBalancePageKey returns the Page of BalanceReportDTO balance records
 * stored under balanceReportPageKey in the parsed data.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.BalanceReportDTO;
import com.ixvelio.tutu.entity.dto.Page;

public class QueryFundDetailResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public Page<BalanceReportDTO> getBalancePageKey() {
        return getData().balanceReportPageKey;
    }
}
