/*
 * Withdrawal screen. It shows the balance from the cached logged-in user, and fetches the bound
 * bank card in a pooled task to show its bank name and the masked owner name and card number.
 * Submit checks that the entered amount is a positive number, then sends the withdrawal. On
 * success it writes the new balance into the stored auth info, posts UserInfoChangeEvent and
 * closes with a slide-out animation.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.core.auth.dto.AuthInfo;
import com.ixvelio.tutu.data.dao.BankCardDAO;
import com.ixvelio.tutu.data.dao.FundsDAO;
import com.ixvelio.tutu.data.sdk.models.response.BindCardInfoResponse;
import com.ixvelio.tutu.data.sdk.models.response.WithdrawResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.entity.event.UserInfoChangeEvent;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import de.greenrobot.event.EventBus;

public class WithdrawBaseActivity extends AbstractBaseActivity {

    private LinearLayout llytActivityWithdrawBack;
    private TextView tvActivityWithdrawMoney;
    private EditText etActivityWithdrawMoney;
    private Button btnActivityWithdrawSubmit;

    private TextView tvActivityWithdrawBankname;
    private TextView tvActivityWithdrawRealname;
    private TextView tvActivityWithdrawCardcode;
    private TextView tvActivityWithdrawAccountdate;
    private ScrollView svActivityWithdraw;

    /**
     * Snapshot of the logged-in user taken in initData; its uid selects which bound card to fetch.
     */
    private UserInfoDTO userInfoDTO;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_withdraw);
        llytActivityWithdrawBack = (LinearLayout) findViewById(R.id.llyt_activity_withdraw_back);
        tvActivityWithdrawMoney = (TextView) findViewById(R.id.tv_activity_withdraw_money);
        etActivityWithdrawMoney = (EditText) findViewById(R.id.et_activity_withdraw_money);
        btnActivityWithdrawSubmit = (Button) findViewById(R.id.btn_activity_withdraw_submit);

        tvActivityWithdrawBankname = (TextView) findViewById(R.id.tv_activity_withdraw_bankname);
        tvActivityWithdrawRealname = (TextView) findViewById(R.id.tv_activity_withdraw_realname);
        tvActivityWithdrawCardcode = (TextView) findViewById(R.id.tv_activity_withdraw_cardcode);
        tvActivityWithdrawAccountdate = (TextView) findViewById(R.id.tv_activity_withdraw_accountdate);
        svActivityWithdraw = (ScrollView) findViewById(R.id.sv_activity_withdraw);

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        userInfoDTO = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
        // Concatenating with an empty string turns the numeric amount into its text form for
        // display.
        tvActivityWithdrawMoney.setText(userInfoDTO.getAmount() + "");

        // Card details load on the thread pool, and the real name and card number pass through
        // FormatUtils masking before they are shown.
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<BindCardInfoResponse>(getCurActivity(), getBindProgressDialog()) {
            @Override
            protected BindCardInfoResponse doHttpRequire() {
                return BankCardDAO.bindCardInfo(userInfoDTO.getUid());
            }

            @Override
            protected void onSuccess(BindCardInfoResponse response) {
                tvActivityWithdrawBankname.setText(response.getBankCardInfo().getBankName());
                tvActivityWithdrawRealname.setText(FormatUtils.hideLastName(response.getBankCardInfo().getRealName()));
                tvActivityWithdrawCardcode.setText(FormatUtils.hideBankCard(response.getBankCardInfo().getCardNo()));
            }
        });
    }

    @Override
    public void addListener() {
        llytActivityWithdrawBack.setOnClickListener(this);
        btnActivityWithdrawSubmit.setOnClickListener(this);
        // Touches on the scroll view go to the activity's own onTouchEvent, and its result decides
        // whether the scroll view treats the touch as consumed.
        svActivityWithdraw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_activity_withdraw_back:
                this.exitActivity();
                break;
            case R.id.btn_activity_withdraw_submit:
                // Nothing is sent unless checkParams accepts the entered amount; on rejection it
                // shows its own toast.
                if (checkParams()) {
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<WithdrawResponse>(getCurActivity(), getBindProgressDialog()) {
                        @Override
                        protected WithdrawResponse doHttpRequire() {
                            // The text is parsed again here, after checkParams has already
                            // confirmed it parses to a positive number.
                            double amount = Double.valueOf(etActivityWithdrawMoney.getText().toString().trim());
                            return FundsDAO.withDraw(amount);
                        }

                        @Override
                        protected void onSuccess(WithdrawResponse response) {
                            // Only the balance is taken from the response. Passing the updated
                            // info back through login makes later reads of the user info see the
                            // new amount, and the posted event lets other screens refresh.
                            AuthInfo info = AuthCore.getAuthCore().getAppAuthInfo();
                            UserInfoDTO userInfo = info.getAppUserInfo();
                            userInfo.setAmount(response.getUserInfo().getAmount());
                            info.setAppUserInfo(userInfo);
                            AuthCore.getAuthCore().login(info);
                            EventBus.getDefault().post(new UserInfoChangeEvent());
                            exitActivity();
                            // Called right after exitActivity so the closing screen slides out to
                            // the right.
                            overridePendingTransition(R.anim.anim_activity_from_left_to_middle,
                                    R.anim.anim_activity_from_middle_to_right);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Accepts only text that Double.valueOf parses to a value above zero. "12.5" passes; "0" or
     * "-3" shows the must-be-greater-than-zero toast. "" or "abc" throws NumberFormatException,
     * which is caught to show the check-your-input toast, and false is returned.
     */
    private boolean checkParams() {
        try {
            double amount = Double.valueOf(etActivityWithdrawMoney.getText().toString().trim());
            if (amount <= 0) {
                ToastUtils.show("提现金额必须大于0");
            } else {
                return true;
            }
        }catch (Exception e){
            ToastUtils.show("请验证参数的合法性");
        }

        return false;
    }
}
