/*
 * Logs a user in with a phone number and an SMS verification code. The send link requests a code
 * for a valid phone number. On success it stores the send time in AppHelper under
 * GET_CODE_TIME_MARK and starts a once-per-second Runnable on the screen's Handler. That Runnable
 * counts countBackTime down in the link's text and restores the send label at zero. On reopening,
 * initData rebuilds the remaining seconds from the stored time, so a resend stays blocked across
 * screens. The next button needs a valid phone and a non-blank code, then logs in, clears the app
 * cache, posts SwitchUserEvent and closes.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.helper.AppHelper;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.RegexUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.app.utils.Utils;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.CodeLoginResponse;
import com.ixvelio.tutu.data.sdk.models.response.VerifyResponse;
import com.ixvelio.tutu.entity.event.SwitchUserEvent;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

public class LoginBaseActivity extends AbstractBaseActivity {
    private static final String TAG = LoginBaseActivity.class.getSimpleName();

    // 顶部后退
    private LinearLayout llytActivityLoginBack;
    // 顶部发送
    private TextView tvActivityLoginSend;
    // 进入主按钮
    private Button btnActivityLoginNext;
    // 输入框
    private EditText etActivityLoginphone;
    private EditText etActivityLoginSend;

    // 发送计时器
    private Long countBackTime = 0l;
    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * that thread's looper and the Runnable can update the TextView.
     */
    private Handler countBackHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run takes one second off and schedules itself 1000 ms later. For example, from
            // 2 it shows 1, then 0, and the following run takes the else branch and restores the
            // send label.
            if (countBackTime > 0) {
                // 设置展示时间
                countBackTime--;
                tvActivityLoginSend.setText(String.valueOf(countBackTime));
                countBackHandler.postDelayed(this, 1000);
            } else {
                // Clears any further queued copy of this Runnable, for example one left by a
                // second post, so the countdown does not keep running after it reaches zero.
                countBackHandler.removeCallbacks(this);
                tvActivityLoginSend.setText("发送");
            }
        }
    };


    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_login);
        llytActivityLoginBack = (LinearLayout) findViewById(R.id.llyt_activity_login_back);
        tvActivityLoginSend = (TextView) findViewById(R.id.tv_activity_login_send);
        btnActivityLoginNext = (Button) findViewById(R.id.btn_activity_login_next);
        etActivityLoginphone=(EditText)findViewById(R.id.et_activity_login_phone);
        etActivityLoginSend=(EditText)findViewById(R.id.et_activity_login_send);
        return super.initView(convertView, inflater);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 验证验证码是否已倒计时
        Long getCodeTime = (Long) AppHelper.getAppHelper().getValue("GET_CODE_TIME_MARK");
        // A countdown is restored only if a send time was stored and it lies in the past.
        if (getCodeTime != null && getCodeTime < System.currentTimeMillis()) {
            LogUtils.e(TAG, "Code Time" + getCodeTime + "-----System：" + System.currentTimeMillis());
            // Remaining time is the window length minus the milliseconds since the send, truncated
            // to whole seconds. With a 60000 ms window and a send 15500 ms ago, this gives 44500 /
            // 1000 = 44.
            countBackTime = (AppConstants.App_Default_Login_Count_Back_Time - System.currentTimeMillis() + getCodeTime) / 1000;
            // Once the window has passed, the result is zero or negative and no countdown starts,
            // so sending is allowed again at once.
            if (countBackTime > 0)
                countBackHandler.post(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        countBackHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void addListener() {
        llytActivityLoginBack.setOnClickListener(this);
        tvActivityLoginSend.setOnClickListener(this);
        btnActivityLoginNext.setOnClickListener(this);
        super.addListener();
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            // 返回事件
            case R.id.llyt_activity_login_back:
                exitActivity();
                break;
            case R.id.tv_activity_login_send:
                //发送验证码
                if (verifyCodeParams()) {
                    // 获取登录验证码
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<VerifyResponse>(getCurActivity(), getBindProgressDialog()) {
                        @Override
                        protected VerifyResponse doHttpRequire() {
                            // The number is trimmed the same way verifyCodeParams checked it.
                            return UserDAO.getLoginCode(etActivityLoginphone.getText().toString().trim());
                        }

                        @Override
                        protected void onSuccess(VerifyResponse response) {
                            // Starts the full window in seconds. Because the Runnable decrements
                            // before showing, a 60-second window first shows 59.
                            countBackTime = AppConstants.App_Default_Login_Count_Back_Time / 1000L;
                            // Saving the send time lets initData resume the countdown if the user
                            // leaves this screen and comes back.
                            AppHelper.getAppHelper().put("GET_CODE_TIME_MARK", System.currentTimeMillis());
                            LogUtils.e(TAG, System.currentTimeMillis() + "");
                            countBackHandler.post(runnable);
                        }
                    });
                }
                break;
            // 跳转主界面
            case R.id.btn_activity_login_next:
                if (verifyLoginParams()) {
                    // 用户登录
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<CodeLoginResponse>(getCurActivity(), getBindProgressDialog()) {
                        @Override
                        protected CodeLoginResponse doHttpRequire() {
                            // Phone number and code are both trimmed, matching the checks in
                            // verifyLoginParams.
                            return UserDAO.login(etActivityLoginphone.getText().toString().trim()
                                    , etActivityLoginSend.getText().toString().trim());
                        }

                        @Override
                        protected void onSuccess(CodeLoginResponse response) {
                            //清空APP应用缓存
                            Utils.clearAppCache();
                            //通知内部系统切换用户
                            EventBus.getDefault().post(new SwitchUserEvent());
                            exitActivity();
                            super.onSuccess(response);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 校验验证码发送参数
     */
    private boolean verifyCodeParams() {
        // A running countdown blocks a new request with a toast. An invalid phone number makes
        // this method return false without showing a toast of its own.
        if (countBackTime > 0) {
            ToastUtils.show("请等待倒计时完成");
        } else if (RegexUtils.isPhoneNumberValid(etActivityLoginphone.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    /***
     * 校验用户登录信息
     */
    private boolean verifyLoginParams() {
        // The phone must pass RegexUtils first. The code is only checked for being non-blank after
        // trimming, and its format is not checked here.
        if(RegexUtils.isPhoneNumberValid(etActivityLoginphone.getText().toString().trim())){
            if (!StringUtils.isBlank(etActivityLoginSend.getText().toString().trim())) {
                return true;
            } else {
                ToastUtils.show("验证码不允许为空");
            }
        }
        return false;
    }
}
