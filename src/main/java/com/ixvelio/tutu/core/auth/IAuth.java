/*
 * Contract for reading, recording and checking the current login.
 */
package com.ixvelio.tutu.core.auth;

import com.ixvelio.tutu.core.auth.dto.AuthInfo;

/**
 * 用户授权接口
 */
public interface IAuth {
  AuthInfo getAppAuthInfo();

  void login(AuthInfo logininfo);

  boolean isLogin();
}
