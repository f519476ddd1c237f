/*
 * Supplies defaults for service requests: the POST method, no file upload, and a header map with
 * the content type and device fields, plus signed identity fields when a login is active. The
 * header map is built fresh on each call. Subclasses supply the URL and parameters and override
 * these defaults as needed.
 */
package com.ixvelio.tutu.data.sdk.models;

import com.ixvelio.tutu.app.utils.DeviceUtils;
import com.ixvelio.tutu.app.utils.SafetyUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.sdk.enums.HttpMethod;
import com.ixvelio.tutu.enums.DeviceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽象请求类
 */
public abstract class AbstractServiceRequest implements IServiceRequest {

    /**
     * 默认返回Post，子类可重载
     *
     * @return
     */
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * 获取头部
     *
     * @return
     */
    @Override
    public Map<String, String> getHeader() {

        // A new map per call lets subclasses remove or add entries without affecting other
        // requests.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content-Type", "application/json;charset=UTF-8");

        // DeviceId
        map.put("X-DeviceId", DeviceUtils.getDeviceId());

        // DeviceType
        map.put("X-DeviceType", String.valueOf(DeviceType.Android.getCode()));

        // Sign，Timestamp，Uid
        if (AuthCore.getAuthCore().isLogin()) {

            // One timestamp string is both signed and sent, so X-Sign and X-Timestamp always
            // match.
            String timestampString = String.valueOf(System.currentTimeMillis());
            String uid = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getUid();
            String sign = SafetyUtils.generateSign(timestampString, AuthCore.getAuthCore().getAppAuthInfo().getAuthKey(), uid);

            map.put("X-Sign", sign);
            map.put("X-Timestamp", timestampString);
            map.put("X-Uid", uid);
        }

        return map;
    }

    /**
     * 是否Post请求时是文件类型
     *
     * @return
     */
    @Override
    public boolean IsPostByFileType() {
        // Subclasses that upload a file return true here and give the path from filePath.
        return false;
    }

    /**
     * 上传文件路径
     *
     * @return
     */
    @Override
    public String filePath() {
        return null;
    }


}
