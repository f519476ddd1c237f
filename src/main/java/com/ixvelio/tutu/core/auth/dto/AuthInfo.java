/*
 * Plain holder pairing an auth key with the user's info; Gson serializes it by field name, so
 * AuthKey and appUserInfo become its JSON keys.
 */
package com.ixvelio.tutu.core.auth.dto;

import com.ixvelio.tutu.entity.dto.UserInfoDTO;

public class AuthInfo {
  private String AuthKey;
  private UserInfoDTO appUserInfo;

  public String getAuthKey() {
    return AuthKey;
  }

  public UserInfoDTO getAppUserInfo() {
    return appUserInfo;
  }

  public void setAppUserInfo(UserInfoDTO appUserInfo) {
    this.appUserInfo = appUserInfo;
  }

  public void setAuthKey(String authKey) {
    AuthKey = authKey;
  }
}
