/*
 * Shows the user's funds. Balance, available credit and the credit limit come from the cached app
 * user info. The amount owed and the due date come from the credit info in a GetInfoResponse
 * fetched on the thread pool. initData starts that request. On success both sources are stored in
 * fields and updateUserInfo renders them, enabling the repayment button only when something is
 * owed. Clicks go back, open the fund detail list, start the recharge screen flagged for
 * repayment, or open the user agreement page.
 */
package com.ixvelio.tutu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.DateUtils;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.GetInfoResponse;
import com.ixvelio.tutu.entity.dto.UserCreditDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.enums.WebSiteType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import org.apache.commons.lang3.ObjectUtils;

public class FundBaseActivity extends AbstractBaseActivity {

    private LinearLayout llytActivityFundBack;
    private TextView tvActivityFundDetails;
    private TextView tvActivityFundBalance;
    private TextView tvActivityFundAvailable;
    private TextView tvActivityFundCredit;
    private TextView tvActivityFundNeedRepayment;
    private TextView tvActivityFundRepaymentDay;
    private Button btnActivityFundRepayment;
    private TextView tvActivityFundAgreement;
    private UserInfoDTO userInfo;
    private UserCreditDTO userCreditInfo;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_fund);
        llytActivityFundBack = (LinearLayout) findViewById(R.id.llyt_activity_fund_back);
        tvActivityFundDetails = (TextView) findViewById(R.id.tv_activity_fund_details);
        tvActivityFundBalance = (TextView) findViewById(R.id.tv_activity_fund_balance);
        tvActivityFundAvailable = (TextView) findViewById(R.id.tv_activity_fund_available);
        tvActivityFundCredit = (TextView) findViewById(R.id.tv_activity_fund_credit);
        tvActivityFundNeedRepayment = (TextView) findViewById(R.id.tv_activity_fund_need_repayment);
        tvActivityFundRepaymentDay = (TextView) findViewById(R.id.tv_activity_fund_repayment_day);
        btnActivityFundRepayment = (Button) findViewById(R.id.btn_activity_fund_repayment);
        tvActivityFundAgreement = (TextView) findViewById(R.id.tv_activity_fund_agreement);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // INVISIBLE keeps the details link's layout space, but the link cannot be tapped, so its
        // click case is unreachable while hidden.
        tvActivityFundDetails.setVisibility(View.INVISIBLE);
        getUserInfo();
    }

    @Override
    public void addListener() {
        llytActivityFundBack.setOnClickListener(this);
        tvActivityFundDetails.setOnClickListener(this);
        btnActivityFundRepayment.setOnClickListener(this);
        tvActivityFundAgreement.setOnClickListener(this);
        super.addListener();
    }

    @Override
    public void onUIClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_activity_fund_back:
                exitActivity();
                break;
            case R.id.tv_activity_fund_details:
                IntentUtils.skipActivity(getCurActivity(), FundDetailActivity.class);
                break;
            case R.id.btn_activity_fund_repayment:
                // The is_huankuan flag set to true travels in the intent extras, and
                // RechargeBaseActivity decides what it changes.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_huankuan", true);
                Intent intent = new Intent(getCurActivity(), RechargeBaseActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_activity_fund_agreement:
                // loadUrl is a static call made after the start request. The new activity is
                // created only after this handler returns, so the UserAgreement value is already
                // set when it initializes.
                IntentUtils.skipActivity(getCurActivity(), WebPageBaseActivity.class);
                WebPageBaseActivity.loadUrl(WebSiteType.UserAgreement);
                break;
        }
        super.onUIClick(v);
    }

    /**
     * 获取用户资金
     */
    private void getUserInfo() {
        // doHttpRequire performs the user info request and onSuccess receives its response. The
        // task is bound to this activity's progress dialog.
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<GetInfoResponse>(getCurActivity(), getBindProgressDialog()) {
            @Override
            protected GetInfoResponse doHttpRequire() {
                return UserDAO.getUserInfo();
            }

            @Override
            protected void onSuccess(GetInfoResponse response) {
                // The user info is read from the auth cache rather than from the response, while
                // the credit info comes from the response itself.
                userInfo = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
                userCreditInfo = response.getCreditInfo();
                updateUserInfo();
                // The fields are rendered before the base onSuccess handling runs.
                super.onSuccess(response);
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {

        // Each block is skipped when its source is null, leaving those views with their layout
        // text.
        if (userInfo != null) {
            // A null amount is replaced with 0.00 before formatting, so a missing value shows as a
            // formatted zero instead of failing.
            tvActivityFundBalance.setText("￥ " + FormatUtils.fundsFormat(ObjectUtils.defaultIfNull(userInfo.getAmount(), 0.00)));
            tvActivityFundAvailable.setText("￥ " + FormatUtils.fundsFormat(ObjectUtils.defaultIfNull(userInfo.getCreditAmount(), 0.00)));
            tvActivityFundCredit.setText("￥ " + FormatUtils.fundsFormat(ObjectUtils.defaultIfNull(userInfo.getLimitMoney(), 0.00)));
        }
        if (userCreditInfo != null) {
            tvActivityFundNeedRepayment.setText("￥ " + FormatUtils.fundsFormat(ObjectUtils.defaultIfNull(userCreditInfo.getOweFund(), 0.00)));
            tvActivityFundRepaymentDay.setText(DateUtils.getNeedTime(userCreditInfo.getNeedPayTime()));
            Log.i("测试", userCreditInfo.getOweFund() + "");
        }
        // Enabling the button compares the rendered owed-amount text, not the number. If
        // fundsFormat renders zero as "0.00", an owed amount of 0 gives "￥ 0.00" and disables the
        // button, while 12.5 gives different text and enables it. When the credit info is null,
        // the text the layout already held is compared.
        if ("￥ 0.00".equals(tvActivityFundNeedRepayment.getText().toString())) {
            btnActivityFundRepayment.setEnabled(false);
        } else {
            btnActivityFundRepayment.setEnabled(true);
        }
    }
}
