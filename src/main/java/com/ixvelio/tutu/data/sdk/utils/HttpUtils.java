/*
 * Checks a service response against the success code and returns true only when the codes match,
 * so a null response or any other code gives false. One variant also reacts to failures in the UI.
 * On an invalid-authkey code it shows a re-login toast, calls login with null and switches to the
 * loading activity. Any other failure toasts the server's message.
 */
package com.ixvelio.tutu.data.sdk.utils;

import android.app.Activity;

import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.enums.ResponseCodes;
import com.ixvelio.tutu.ui.activity.LoadingBaseActivtiy;

public class HttpUtils {
    /**
     * 验证服务响应
     */
    public static boolean getResponseVerifyWithinToast(Activity activity, AbstractServiceResponse response) {
        boolean result = false;
        if (response != null) {
            // A null code from the response fails this test, since equals with a null argument
            // returns false.
            if (ResponseCodes.Success.getCode().equals(response.getCode())) {
                result = true;
            } else {
                if (ResponseCodes.InvalidAuthkey.getCode().equals(response.getCode())) {
                    //用户在其它设备登录
                    ToastUtils.show("您的账号已在其他设备登录,需要重新登录后才可使用");
                    AuthCore.getAuthCore().login(null);
                    // The activity switch runs after the login call returns, on the Activity
                    // passed in, so callers must supply a live Activity.
                    IntentUtils.skipActivity(activity, LoadingBaseActivtiy.class);

                } else {
                    // A failure whose message equals this exact text gets no toast. A null message
                    // passes the test and is handed to show as null.
                    if (!"用户Id不能为空".equals(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 验证服务响应
     */
    public static boolean getResponseVerifyWithoutToast(AbstractServiceResponse response) {
        // Same success test as the toast variant, but it shows no toast, calls no login and
        // switches no activity, so it needs no Activity.
        boolean result = false;
        if (response != null) {
            if (ResponseCodes.Success.getCode().equals(response.getCode())) {
                result = true;
            }
        }
        return result;
    }
}
