/*
 * Screen that shows the outcome of a payment. The result arrives as a serializable PayResultInfo
 * under PAY_RESULT_MARK in the launching intent. onNewIntent swaps in a newer intent, and
 * onResume, which runs after it, redraws success or failure from whichever intent is current. The
 * next button refreshes user info over the network, posts change events on success and leaves the
 * screen either way.
 */
package com.ixvelio.tutu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.core.pay.model.PayResultInfo;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.GetInfoResponse;
import com.ixvelio.tutu.entity.event.OrderStateChangeEvent;
import com.ixvelio.tutu.entity.event.UserInfoChangeEvent;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends AbstractBaseActivity {
    /**
     * Extras key under which the launcher puts the PayResultInfo; it is read in onResume.
     */
    public static final String PAY_RESULT_MARK = "PAY_RESULT_CODE_MARK";

    private LinearLayout layAmount;
    private TextView tvResult;
    private TextView tvAmount;
    private Button btnNext;
    private PayResultInfo payResultInfo;

    private ImageView imgResult;
    private Intent payResultIntent;
    private ImageView imgActivityPaymentResultFailed;

    /**
     * 支付成功后，展示支付金额
     */
    private LinearLayout layoutActivityPaymentResultPayamount;

    /**
     * 支付金额
     */
    private TextView txtActivtyPaymentResultPayAmount;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_payment_result);
        imgActivityPaymentResultFailed = (ImageView) findViewById(R.id.img_activity_payment_result_failed);
        tvResult = (TextView) findViewById(R.id.tv_activity_payment_result_result);
        btnNext = (Button) findViewById(R.id.btn_activity_payment_success_next);
        layoutActivityPaymentResultPayamount = (LinearLayout) findViewById(R.id.layout_activity_payment_result_payamount);
        txtActivtyPaymentResultPayAmount = (TextView) findViewById(R.id.txt_activty_payment_result_payAmount);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the intent is kept here. Its extras are read in onResume so that results delivered
        // later through onNewIntent are shown too.
        payResultIntent = getIntent();
    }

    @Override
    public void addListener() {
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_payment_success_next: {
                // The activity and its bound progress dialog are passed in, so the dialog shows
                // during the request.
                ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<GetInfoResponse>(getCurActivity(), getBindProgressDialog()) {
                    @Override
                    protected GetInfoResponse doHttpRequire() {
                        return UserDAO.getUserInfo();
                    }

                    @Override
                    protected void onSuccess(GetInfoResponse response) {
                        EventBus.getDefault().post(new UserInfoChangeEvent());
                        EventBus.getDefault().post(new OrderStateChangeEvent());
                    }

                    // exitActivity runs after onSuccess or onFailed, so the screen closes whether
                    // the refresh succeeded, failed or was skipped while offline.
                    @Override
                    protected void OnCallBack() {
                        exitActivity();
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // With no extras or no result object, the views are left untouched.
        Bundle bundle = payResultIntent.getExtras();
        if (bundle != null) {
            payResultInfo = (PayResultInfo) payResultIntent.getExtras().getSerializable(PAY_RESULT_MARK);
            if (payResultInfo != null) {
                // Every value other than SUCCESS takes the failure branch, which hides the amount
                // row.
                switch (payResultInfo.getPayResult()) {
                    case SUCCESS: {
                        tvResult.setText("支付成功");
                        tvResult.setTextColor(getResources().getColor(R.color.colorcaad7c));
                        layoutActivityPaymentResultPayamount.setVisibility(View.VISIBLE);
                        imgActivityPaymentResultFailed.setImageResource(R.drawable.checked);
                        // The mask keeps the low 24 bits of the color and drops alpha, so %06X
                        // yields an HTML hex color; for example, an ARGB value 0xFF123456 becomes
                        // #123456.
                        txtActivtyPaymentResultPayAmount.setText(Html.fromHtml("支付金额： <font color='" + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.colorcaad7c)) + "'>" + payResultInfo.getAmount() + "</font>元"));
                        break;
                    }
                    default: {
                        tvResult.setText("支付失败");
                        tvResult.setTextColor(getResources().getColor(R.color.red));
                        layoutActivityPaymentResultPayamount.setVisibility(View.INVISIBLE);
                        imgActivityPaymentResultFailed.setImageResource(R.drawable.lost);
                        break;
                    }
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is stored before super so the following onResume reads the new one; getIntent
        // would still return the old intent because setIntent is not called.
        payResultIntent = intent;
        super.onNewIntent(intent);
    }
}
