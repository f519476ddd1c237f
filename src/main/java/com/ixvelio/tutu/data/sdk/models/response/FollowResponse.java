/*
 * Response for following a service person; its getServiceKey copies the same seven fields as the
 * cancel response does.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.FollowDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class FollowResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    /**
     * Builds a fresh FollowDTO on each call from the serviceKey user record, so every call returns
     * a separate object, or returns null when that record is missing.
     */
    public FollowDTO getServiceKey() {
        UserInfoDTO userInfo = getData().serviceKey;
        FollowDTO followDTO = null;
        if (userInfo != null) {
            followDTO = new FollowDTO();
            followDTO.setAvatarURL(userInfo.getAvatarURL());
            followDTO.setHasFavorite(userInfo.getHasFavorite());
            followDTO.setNick(userInfo.getNick());
            followDTO.setPhone(userInfo.getPhone());
            followDTO.setScore(userInfo.getScore());
            followDTO.setServiceId(userInfo.getServiceId());
            followDTO.setOrderCount(userInfo.getOrderCount());
        }
        return followDTO;
    }
}
