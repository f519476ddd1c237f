/*
 * Requirement publishing response; getRequireInfo returns the RequireDTO for the published
 * requirement, stored under requiredKey in the parsed data.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.RequireDTO;

public class RequirePublishResponse extends AbstractServiceResponse {

    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public RequireDTO getRequireInfo() {
        return getData().requiredKey;
    }
}
