/*
 * Requirement state response with no payload getters; getParseClz supplies its own runtime class.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;

public class RequireStateResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
}
