/*
 * Session-opening response; its single getter returns the UserInfoDTO stored under serviceKey in
 * the parsed data.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class OpenSessionResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public UserInfoDTO getServicePageKey() {
        return getData().serviceKey;
    }
}
