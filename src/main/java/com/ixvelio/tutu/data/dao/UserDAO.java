/*
 * Handles account calls and keeps the app's login state in step with them. register, login and
 * getUserInfo each send a request with syncRequest on a new HttpEngine. When the response passes
 * HttpUtils.getResponseVerifyWithoutToast, they write the returned user info into the AuthInfo
 * held by AuthCore, and register and login also write a key; each then hands the record to
 * AuthCore.login. UserInfoFill sends profile edits and, on success, calls getUserInfo so the
 * stored record is refreshed from the server. Network exceptions are printed and reduce to a null
 * return.
 */
package com.ixvelio.tutu.data.dao;

import com.ixvelio.tutu.app.utils.DeviceUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.core.auth.dto.AuthInfo;
import com.ixvelio.tutu.data.sdk.HttpEngine;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.request.CodeLoginRequest;
import com.ixvelio.tutu.data.sdk.models.request.GetInfoRequest;
import com.ixvelio.tutu.data.sdk.models.request.RegisterRequest;
import com.ixvelio.tutu.data.sdk.models.request.UserfillRequest;
import com.ixvelio.tutu.data.sdk.models.request.VerifyRequest;
import com.ixvelio.tutu.data.sdk.models.response.CodeLoginResponse;
import com.ixvelio.tutu.data.sdk.models.response.GetInfoResponse;
import com.ixvelio.tutu.data.sdk.models.response.RegisterResponse;
import com.ixvelio.tutu.data.sdk.models.response.UserfillResponse;
import com.ixvelio.tutu.data.sdk.models.response.VerifyResponse;
import com.ixvelio.tutu.data.sdk.utils.HttpUtils;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;

import java.io.IOException;

/**
 * 描述:用户数据获取中间层
 */
public class UserDAO {

    /**
     * 用户注册
     */
    public static RegisterResponse register() {
        // Declared before the try so one variable is returned on every path; it stays null when
        // syncRequest throws.
        RegisterResponse response = null;
        HttpEngine<RegisterRequest, RegisterResponse> httpEngine = new HttpEngine<RegisterRequest, RegisterResponse>();
        RegisterRequest httpRequest = new RegisterRequest();
        // Registration sends only the device name taken from DeviceUtils.
        httpRequest.setDeviceName(DeviceUtils.getDeviceName());
        try {
            response = httpEngine.syncRequest(httpRequest, RegisterResponse.class);
            if (HttpUtils.getResponseVerifyWithoutToast(response)) {
                // An existing AuthInfo is reused so fields it already holds are kept; a new one is
                // created when AuthCore has none.
                AuthInfo authInfo = AuthCore.getAuthCore().getAppAuthInfo();
                if (authInfo == null) {
                    authInfo = new AuthInfo();
                }
                authInfo.setAppUserInfo(response.getUserInfo());
                // The auth key from the registration response becomes the stored key.
                authInfo.setAuthKey(response.getAuthKey());
                // Called after both fields are set, so AuthCore receives the completed record.
                AuthCore.getAuthCore().login(authInfo);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取验证码
     */
    public static VerifyResponse getLoginCode(String phoneNum) {
        HttpEngine<VerifyRequest, VerifyResponse> httpEngine = new HttpEngine<VerifyRequest, VerifyResponse>();
        VerifyRequest httpRequest = new VerifyRequest();
        // The phone number is forwarded without any format check.
        httpRequest.setPhone(phoneNum);
        try {
            VerifyResponse response = httpEngine.syncRequest(httpRequest, VerifyResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 编码登录
     *
     * @param loginCode 验证码
     */
    public static CodeLoginResponse login(String phone, String loginCode) {
        CodeLoginResponse response = null;
        HttpEngine<CodeLoginRequest, CodeLoginResponse> httpEngine = new HttpEngine<CodeLoginRequest, CodeLoginResponse>();
        CodeLoginRequest httpRequest = new CodeLoginRequest();
        httpRequest.setPhone(phone);
        httpRequest.setVerifyCode(loginCode);
        try {
            response = httpEngine.syncRequest(httpRequest, CodeLoginResponse.class);
            if (HttpUtils.getResponseVerifyWithoutToast(response)) {
                // Precondition: AuthCore must already hold an AuthInfo, because this path has no
                // fallback like register's.
                AuthInfo authInfo = AuthCore.getAuthCore().getAppAuthInfo();
                authInfo.setAppUserInfo(response.getUserInfo());
                // The access token from the code-login response is stored as the auth key,
                // replacing any earlier one.
                authInfo.setAuthKey(response.getAccessToken());
                AuthCore.getAuthCore().login(authInfo);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void LoginOut() {

    }

    public static GetInfoResponse getUserInfo() {
        GetInfoResponse response = null;
        HttpEngine<GetInfoRequest, GetInfoResponse> httpEngine = new HttpEngine<GetInfoRequest, GetInfoResponse>();
        GetInfoRequest httpRequest = new GetInfoRequest();
        // The timestamp is always 0; callers cannot supply one.
        httpRequest.setLastUpdateTime(0l);
        try {
            response = httpEngine.syncRequest(httpRequest, GetInfoResponse.class);
            if (HttpUtils.getResponseVerifyWithoutToast(response)) {
                // Only the user info is replaced; the stored key is kept, and login is called
                // again to store the updated record.
                AuthInfo authInfo = AuthCore.getAuthCore().getAppAuthInfo();
                authInfo.setAppUserInfo(response.getUserInfo());
                AuthCore.getAuthCore().login(authInfo);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 填充个人信息
     *
     * @param phone 电话号码
     */
    public static UserfillResponse UserInfoFill(String phone) {
        // Phone-only shortcut: nick, gender and avatar are passed as null.
        return UserInfoFill(null, null, phone, null);
    }


    /**
     * 填充个人信息
     *
     * @param nick        昵称
     * @param sexCode     性别代码
     * @param phone       手机号码
     * @param headIconUrl 头像url
     */
    public static UserfillResponse UserInfoFill(String nick, Integer sexCode, String phone, String headIconUrl) {
        UserfillResponse response = null;
        HttpEngine<UserfillRequest, UserfillResponse> httpEngine = new HttpEngine<UserfillRequest, UserfillResponse>();
        UserfillRequest httpRequest = new UserfillRequest();
        UserInfoDTO userInfoDTO = new UserInfoDTO();
        userInfoDTO.setNick(nick);
        userInfoDTO.setPhone(phone);
        // Gender is set only when given, so a null sexCode leaves the DTO's default.
        if (sexCode != null) {
            userInfoDTO.setGender(sexCode);
        }
        userInfoDTO.setAvatarURL(headIconUrl);
        httpRequest.setUserInfo(userInfoDTO);
        try {
            response = httpEngine.syncRequest(httpRequest, UserfillResponse.class);
            // On success a second request is made through getUserInfo to refresh AuthCore; its
            // result is ignored and the fill response is returned.
            if (HttpUtils.getResponseVerifyWithoutToast(response)) {
                //更新用户信息
                getUserInfo();
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
