/*
 * Followed-services list response: getFollowList returns the Page of FollowDTO held under
 * servicePageKey, already in follow form, so no copying from user records happens here.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.FollowDTO;
import com.ixvelio.tutu.entity.dto.Page;

public class QueryFollowListResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public Page<FollowDTO> getFollowList() {
        return getData().servicePageKey;
    }

}
