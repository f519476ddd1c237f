/*
 * Response holding bank-card details: getParseClz names this concrete class as the parse target,
 * and getBankCardInfo reads the card from bankCardKey.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.BankCardDTO;

public class BindCardInfoResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public BankCardDTO getBankCardInfo(){
        return getData().bankCardKey;
    }
}
