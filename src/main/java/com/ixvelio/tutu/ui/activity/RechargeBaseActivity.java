/*
 * Takes an amount to top up, creates a recharge order for it through FundsDAO.getOrderInfo and
 * hands the returned order info to PayTypeBaseActivity. The Next button runs verifyParmas first,
 * then requires a phone number on the stored user, sending the user to LoginBaseActivity when
 * there is none. When the order request succeeds, the order info goes into a Bundle under
 * PayTypeBaseActivity.ORDER_INFO_MARK, the payment screen opens and this screen closes.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.sdk.models.response.PostOrderResponse;
import com.ixvelio.tutu.enums.OrderType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

public class RechargeBaseActivity extends AbstractBaseActivity {

    private LinearLayout llytActivityRechargeBack;
    private Button btnActivityRechargeNext;
    private EditText etActivityRechargeMoney;
    private TextView tvTitle;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_recharge);
        llytActivityRechargeBack = (LinearLayout) findViewById(R.id.llyt_activity_recharge_back);
        btnActivityRechargeNext = (Button) findViewById(R.id.btn_activity_recharge_next);
        etActivityRechargeMoney = (EditText) findViewById(R.id.et_activity_recharge_money);
        tvTitle = (TextView) findViewById(R.id.tv_recharge_title);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the is_huankuan extra is true the same screen serves repayment and only its title
        // changes; the order below is still created as OrderType.Recharge.
        boolean is_huankuan = getIntent().getBooleanExtra("is_huankuan", false);
        if(is_huankuan){
            tvTitle.setText("还款");
        }
    }

    @Override
    public void addListener() {
        llytActivityRechargeBack.setOnClickListener(this);
        btnActivityRechargeNext.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_activity_recharge_back:
                exitActivity();
                break;
            case R.id.btn_activity_recharge_next:
                if (verifyParmas()) {
                    // A null phone on the stored user is taken to mean not logged in, so the login
                    // screen opens and no order is created.
                    if(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone()==null){
                        IntentUtils.skipActivity(getCurActivity(), LoginBaseActivity.class);
                        ToastUtils.show("您还未登录,请先登录");
                        return;
                    }
                    ThreadPoolManager
                            .getInstance()
                            .submit(
                                    new NetBaseAsynTask<PostOrderResponse>(
                                            getCurActivity(), getBindProgressDialog()) {
                                        @Override
                                        protected PostOrderResponse doHttpRequire() {
                                            // The amount is parsed again here, and verifyParmas
                                            // has already shown that it parses; for example "50"
                                            // becomes 50.0.
                                            return FundsDAO
                                                    .getOrderInfo(
                                                            Double.valueOf(etActivityRechargeMoney
                                                                    .getText().toString()
                                                                    .trim()), OrderType.Recharge);

                                        }

                                        @Override
                                        protected void onSuccess(PostOrderResponse result) {
                                            Bundle bundle = new Bundle();
                                            // The order info is stored as a Serializable, so
                                            // PayTypeBaseActivity must read it back under the same
                                            // key.
                                            bundle.putSerializable(PayTypeBaseActivity.ORDER_INFO_MARK,
                                                    result.getOrderInfo());
                                            IntentUtils.skipActivity(RechargeBaseActivity.this.getCurActivity(),
                                                    PayTypeBaseActivity.class, bundle);
                                            exitActivity();
                                        }
                                    });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only for non-blank text that Double.valueOf accepts. "12.5" passes, while "abc"
     * throws and shows the toast asking the user to check the input. Empty or blank text shows the
     * toast saying the amount cannot be empty.
     */
    private boolean verifyParmas() {
        if (!StringUtils.isBlank(etActivityRechargeMoney.getText().toString()
                .trim())) {
            try {
                Double.valueOf(etActivityRechargeMoney.getText().toString()
                        .trim());
                return true;
            } catch (Exception e) {
                ToastUtils.show("请检查参数的合法性");
                return false;
            }
        } else {
            ToastUtils.show("金额不允许为空");
            return false;
        }
    }

}
