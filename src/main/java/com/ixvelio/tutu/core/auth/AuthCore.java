/*
 * Keeps one process-wide login in memory. It is read once from shared preferences as Gson JSON
 * when the singleton is built, and saved back under the same key on each login.
 */
package com.ixvelio.tutu.core.auth;

import com.google.gson.Gson;
import com.ixvelio.tutu.app.utils.SharedPreferencesUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.core.auth.dto.AuthInfo;

/**
 * 用户授权认证核心
 */
public class AuthCore implements IAuth {
  /**
   * The inner null check lets the constructor, and its preferences read, run only once.
   */
  public static AuthCore getAuthCore() {
    if (instance == null) {
      synchronized (AuthCore.class) {
        if (instance == null) {
          instance = new AuthCore();
        }
      }
    }

    return instance;
  }

  private static AuthCore instance;

  private AuthInfo curAuthInfo = null;

  private AuthCore() {
    final String curAppUserInfoStr = SharedPreferencesUtils.getInstance().getString("API_USER_LOGIN_MARK");
    if (!StringUtils.isBlank(curAppUserInfoStr)) {
      // A blank stored string leaves curAuthInfo null, so isLogin starts false.
      this.curAuthInfo = new Gson().fromJson(curAppUserInfoStr, AuthInfo.class);
    }
  }

  @Override
  public AuthInfo getAppAuthInfo() {
    return curAuthInfo;
  }

  @Override
  public void login(AuthInfo info) {
    this.curAuthInfo = info;
    SharedPreferencesUtils.getInstance().put("API_USER_LOGIN_MARK", new Gson().toJson(info)).commit();
  }

  @Override
  public boolean isLogin() {
    return this.curAuthInfo != null;
  }
}
