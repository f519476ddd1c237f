/*
 * Login response exposing two values from the parsed data: the authkey string as the access token
 * and the userInfoKey user record.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class CodeLoginResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public String getAccessToken() {
        return getData().authkey;
    }

    public UserInfoDTO getUserInfo() {
        return getData().userInfoKey;
    }
}
