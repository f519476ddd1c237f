/*
 * User-fill response that keeps a UserInfoDTO in a private field and returns it directly, instead
 * of reading getData().userInfoKey like the register and login responses.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class UserfillResponse extends AbstractServiceResponse {
    private final static String TAG = UserfillResponse.class.getSimpleName();
    private UserInfoDTO userInfo;

    public UserfillResponse() {
    }

    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }


}
