/*
 * Response for fetching the user's info, giving access to two parts of the parsed data: the user
 * record under userInfoKey and the credit record under userCreditInfokey.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.UserCreditDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class GetInfoResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
    public UserInfoDTO getUserInfo(){
        return getData().userInfoKey;
    }
    public UserCreditDTO getCreditInfo(){
        return getData().userCreditInfokey;
    }
}
