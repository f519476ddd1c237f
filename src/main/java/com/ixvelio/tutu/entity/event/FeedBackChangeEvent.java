/*
 * A BaseEvent that carries one FeedbackDTO, passed to the constructor and replaceable afterwards.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEvent;
import com.ixvelio.tutu.entity.dto.FeedbackDTO;

public class FeedBackChangeEvent extends BaseEvent {

    /**
     * Java initialises fields before the constructor body runs, so this assignment takes effect
     * even though the field is declared below.
     */
    public FeedBackChangeEvent(FeedbackDTO dto) {
        this.feedBackDTO = dto;
    }

    private FeedbackDTO feedBackDTO;

    public FeedbackDTO getFeedBackDTO() {
        return feedBackDTO;
    }

    public void setFeedBackDTO(FeedbackDTO feedBackDTO) {
        this.feedBackDTO = feedBackDTO;
    }
}
