/*
 * Startup screen that chooses between an automatic jump to the main screen and a
 * register-and-agree flow. On init it starts Baidu push, marks the user agreement as accepted, and
 * picks the background image by login state. Logged-in users do not see the register button or the
 * agreement row. Every onResume fetches the service menu in the background, and in that task's
 * callback a logged-in user is sent to MainActivity and this screen closes. A user who is not
 * logged in can toggle acceptance, open the agreement page, or register. Registration runs only
 * while agree is true, then clears the app cache and opens MainActivity.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.Utils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.ServiceDAO;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.GetMenuResponse;
import com.ixvelio.tutu.data.sdk.models.response.RegisterResponse;
import com.ixvelio.tutu.enums.WebSiteType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

public class LoadingBaseActivtiy extends AbstractBaseActivity {
    // 主图片
    private ImageView imgActivityLoading;
    /**
     * Acts as the agreement checkbox; its background drawable shows whether agree is set.
     */
    private ImageView ivActivityLoginAgreement;
    // 用户协议
    private TextView tvActivityLoginAgreement;
    // 点击跳转事件
    private Button btnActivityLoadingRegister;
    private RelativeLayout rlActivityLoginAgreement;
    /**
     * Declared but not read anywhere in this class.
     */
    private final Long delay = 1000l;
    private boolean agree = false;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_loading);
        imgActivityLoading = (ImageView) findViewById(R.id.img_activity_loading);
        ivActivityLoginAgreement= (ImageView) findViewById(R.id.iv_activity_login_agreement);
        tvActivityLoginAgreement= (TextView) findViewById(R.id.tv_activity_login_agreement);
        btnActivityLoadingRegister = (Button) findViewById(R.id.btn_activity_loading_register);
        rlActivityLoginAgreement= (RelativeLayout) findViewById(R.id.rl_activity_login_agreement);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //百度推送
        PushManager.startWork(getApplicationContext(),
                0, "YOUR_BAIDU_PUSH_API_KEY");
        // Acceptance starts checked, so the checkbox image and the gold register button set below
        // match agree = true.
        agree=true;
        ivActivityLoginAgreement.setBackgroundResource(R.drawable.login_agreement);
        btnActivityLoadingRegister.setBackgroundResource(R.drawable.bg_rounded_rectangle_gold);
        // Only the visuals differ by login state here. The actual jump for a logged-in user
        // happens after the menu request in onResume.
        if (AuthCore.getAuthCore().isLogin()) {
            //已登录
            imgActivityLoading.setImageResource(R.drawable.bg_loading_login);
            btnActivityLoadingRegister.setVisibility(View.INVISIBLE);
            rlActivityLoginAgreement.setVisibility(View.INVISIBLE);
        }else {
            //未登录
            imgActivityLoading.setImageResource(R.drawable.bg_loading_unlogin);
            btnActivityLoadingRegister.setVisibility(View.VISIBLE);
            rlActivityLoginAgreement.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addListener() {
        btnActivityLoadingRegister.setOnClickListener(this);
        ivActivityLoginAgreement.setOnClickListener(this);
        tvActivityLoginAgreement.setOnClickListener(this);
        super.addListener();
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.iv_activity_login_agreement:
                // Each tap flips agree and keeps both drawables in step with it. The gold button
                // means registration is allowed, and grey means it is blocked.
                if(agree){
                    agree=false;
                    ivActivityLoginAgreement.setBackgroundResource(R.drawable.login_unagreement);
                    btnActivityLoadingRegister.setBackgroundResource(R.drawable.bg_rounded_rectangle_gray);
                }else{
                    agree=true;
                    ivActivityLoginAgreement.setBackgroundResource(R.drawable.login_agreement);
                    btnActivityLoadingRegister.setBackgroundResource(R.drawable.bg_rounded_rectangle_gold);
                }
                break;
            case R.id.tv_activity_login_agreement:
                // Opens the web page screen and selects the user agreement through
                // WebPageBaseActivity's static loadUrl.
                IntentUtils.skipActivity(getCurActivity(), WebPageBaseActivity.class);
                WebPageBaseActivity.loadUrl(WebSiteType.UserAgreement);
                break;
            case R.id.btn_activity_loading_register:
                //注册事件-未登录
                if(agree) {
                    // This task binds the screen's progress dialog, unlike the menu request in
                    // onResume, which passes null.
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<RegisterResponse>(getCurActivity(), getBindProgressDialog()) {
                        @Override
                        protected RegisterResponse doHttpRequire() {
                            return UserDAO.register();
                        }

                        @Override
                        protected void onSuccess(RegisterResponse response) {
                            //清空APP应用缓存
                            Utils.clearAppCache();
                            IntentUtils.skipActivity(getCurActivity(), MainActivity.class);
                            exitActivity();
                            super.onSuccess(response);
                        }

                        @Override
                        protected void onFailed() {
                            // A failed registration only logs, so the user stays on this screen
                            // and can tap register again.
                            Log.e("测试", "onfailed");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 加载数据先行获取服务菜单
         */
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<GetMenuResponse>(getCurActivity(), null) {
            @Override
            protected GetMenuResponse doHttpRequire() {
                return ServiceDAO.getMenuList();
            }
            @Override
            protected void OnCallBack() {
                if (AuthCore.getAuthCore().isLogin()) {
                    // 已登录->跳转主界面
                    IntentUtils.skipActivity(getCurActivity(), MainActivity.class);
                    exitActivity();
                }
            }
        });
    }
}
