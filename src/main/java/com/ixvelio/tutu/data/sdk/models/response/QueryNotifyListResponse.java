/*
 * Notification list response exposing three parts of the parsed data: the total unread count, one
 * Page of NotificationDTO items and the time that count was updated.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.entity.dto.Page;

public class QueryNotifyListResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    /**
     * The boxed return can be null; unboxing null into an int throws NullPointerException.
     */
    public Integer getAllUnReadCountKey() {
        return getData().allUnReadCountKey;
    }

    public Page<NotificationDTO> getNotifyPageKey() {
        return getData().notifyPageKey;
    }

    public Long getUnreadCountUpdateTimeKey() {
        return getData().unreadCountUpdateTimeKey;
    }
}
