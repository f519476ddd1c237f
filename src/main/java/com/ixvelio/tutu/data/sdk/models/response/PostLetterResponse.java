/*
 * Letter posting response that keeps a LetterDTO in its own private field and returns it directly,
 * unlike getters that read their value from getData().
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.LetterDTO;

public class PostLetterResponse extends AbstractServiceResponse {
    private final static String TAG = PostLetterResponse.class.getSimpleName();
    private LetterDTO letterInfo;

    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    public LetterDTO getLetterInfo() {
        return letterInfo;
    }


}
