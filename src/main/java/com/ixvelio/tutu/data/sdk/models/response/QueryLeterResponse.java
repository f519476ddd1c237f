/*
 * Letter query response; getLetterPageKey returns the Page of LetterDTO records stored under
 * letterPageKey in the parsed data.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.Page;

public class QueryLeterResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public Page<LetterDTO> getLetterPageKey() {
        return getData().letterPageKey;
    }
}
