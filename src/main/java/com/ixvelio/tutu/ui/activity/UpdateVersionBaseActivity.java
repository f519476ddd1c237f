/*
 * Shows the running app version and, when an update is flagged as needed, a button that forces an
 * update through the Umeng update agent. initData sets both texts and decides whether the button
 * is visible; onUIClick handles the back row and the update button.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.MobclickAgentUtils;
import com.ixvelio.tutu.app.utils.VersionUtils;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;

public class UpdateVersionBaseActivity extends AbstractBaseActivity {

    private LinearLayout llytActivityUpdateVersionBack;
    private TextView tvCurrentVersion;
    private Button btnUpdateVersion;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_update_version);
        llytActivityUpdateVersionBack = (LinearLayout) findViewById(R.id.llyt_activity_update_version_back);//返回键
        tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);//当前版本号
        btnUpdateVersion = (Button) findViewById(R.id.btn_update_version);//更新至新版本
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvCurrentVersion.setText("版本号 "+ VersionUtils.getRunTimeExceptionVersionName());
        // The button label adds the version string from MobclickAgentUtils.getUmengVersion after
        // the fixed prefix.
        btnUpdateVersion.setText("更新至新版本"+MobclickAgentUtils.getUmengVersion(getCurActivity()));
        // The button appears only when isNeedUpdateversion is true; otherwise GONE removes it from
        // the layout entirely.
        if ( MobclickAgentUtils.isNeedUpdateversion(getCurActivity())){
            btnUpdateVersion.setVisibility(View.VISIBLE);
        }else{
            btnUpdateVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListener() {
        llytActivityUpdateVersionBack.setOnClickListener(this);
        btnUpdateVersion.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()){
            case R.id.llyt_activity_update_version_back:
                exitActivity();
                break;
            case R.id.btn_update_version:
                // Hands the update flow to UmengUpdateAgent.forceUpdate for the current activity.
                UmengUpdateAgent.forceUpdate(getCurActivity());
                break;
        }
    }
}
