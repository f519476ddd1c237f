/*
 * Describes a file-carrying POST that updates the user's profile. getParams adds only the nick,
 * gender and phone values that are present, and filePath returns the avatar URL as the file to
 * upload.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息完善请求
 */
public class UserfillRequest extends AbstractServiceRequest {

    private UserInfoDTO userInfo;

    /**
     * 用户信息对象
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 请求URL
     */
    @Override
    public String getURL() {
        return HttpUrlContants.API_URL_ACCOUNT_USERFILL;
    }

    /**
     * 提交参数
     */
    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Nick and phone are skipped when StringUtils.isBlank reports them blank, and gender when
        // it is null, so the map can be empty when nothing is filled in.
        if(!StringUtils.isBlank(userInfo.getNick())){
            params.put("nick", userInfo.getNick());
        }
        if(userInfo.getGender()!=null)
            params.put("gender", userInfo.getGender());

        // 手机号
        if(!StringUtils.isBlank(userInfo.getPhone()))
            params.put("phone", userInfo.getPhone());

        return params;
    }

    /**
     * 是否Post请求时是文件类型
     */
    @Override
    public boolean IsPostByFileType() {
        return true;
    }

    /**
     * 获取头部信息
     */
    @Override
    public Map<String, String> getHeader() {

        Map<String, String> map = super.getHeader();
        // Drops the JSON Content-Type from the base header and keeps the device and signature
        // fields.
        map.remove("Content-Type");

        return map;
    }

    /**
     * 上传文件地址
     */
    @Override
    public String filePath() {

        // setUserInfo must be called first, because both getParams and this method read from
        // userInfo.
        return userInfo.getAvatarURL();
    }
}
