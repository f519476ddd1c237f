/*
 * Response for cancelling a follow of a service person; getServiceKey turns the serviceKey user
 * record from the parsed data into a FollowDTO, the same type the follow list response pages over.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.FollowDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

/**
 * 取消关注服务人员返回结果
 */
public class FollowCancelResponse extends AbstractServiceResponse {
    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    /**
     * Returns null when serviceKey is absent; otherwise a new FollowDTO with seven fields copied:
     * avatar, favorite flag, nick, phone, score, service id and order count.
     */
    public FollowDTO getServiceKey(){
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
