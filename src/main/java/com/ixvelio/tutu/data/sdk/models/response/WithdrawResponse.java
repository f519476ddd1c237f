/*
 * Withdrawal response; getUserInfo returns the user record under userInfoKey, the same key the
 * login, register and info responses read.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class WithdrawResponse extends AbstractServiceResponse {
    private final static String TAG = WithdrawResponse.class.getSimpleName();

    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public UserInfoDTO getUserInfo() {
        return getData().userInfoKey;
    }
}
