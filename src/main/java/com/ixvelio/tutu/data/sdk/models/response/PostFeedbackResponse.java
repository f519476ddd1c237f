/*
 * Feedback submission response with no payload accessors; it only names its concrete class for
 * parsing.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;

public class PostFeedbackResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }
}
