/*
 * Feedback query response; getFeedbackList returns one Page of FeedbackDTO entries taken from
 * feedbackPageKey in the parsed data.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;
import com.ixvelio.tutu.entity.dto.Page;

public class QueryFeedbackResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public Page<FeedbackDTO> getFeedbackList() {
        return getData().feedbackPageKey;
    }
}
