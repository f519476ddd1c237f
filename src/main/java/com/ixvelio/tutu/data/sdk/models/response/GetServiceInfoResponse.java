/*
 * Service detail response: getServiceInfo returns the service person's user record under
 * serviceKey, and getCommentList returns one Page of ServiceInfoDTO items from commentListKey.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.Page;
import com.ixvelio.tutu.entity.dto.ServiceInfoDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class GetServiceInfoResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public UserInfoDTO getServiceInfo() {
        return getData().serviceKey;
    }

    public Page<ServiceInfoDTO> getCommentList() {
        return getData().commentListKey;
    }
}
