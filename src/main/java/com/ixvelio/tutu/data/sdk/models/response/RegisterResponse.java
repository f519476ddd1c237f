/*
 * Registration response returning the same two values as the login response: the userInfoKey
 * record and the authkey string, here exposed through getAuthKey.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class RegisterResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public UserInfoDTO getUserInfo() {
        return getData().userInfoKey;
    }

    public String getAuthKey() {
        return getData().authkey;
    }
}
