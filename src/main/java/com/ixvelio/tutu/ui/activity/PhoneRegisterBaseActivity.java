/*
 * Collects a phone number and submits it through the one-argument UserDAO.UserInfoFill, closing
 * the screen once that request succeeds. The input is trimmed and checked with
 * RegexUtils.isPhoneNumberValid first; invalid input sends nothing and shows no message.
 */
package com.ixvelio.tutu.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.RegexUtils;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.UserfillResponse;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

public class PhoneRegisterBaseActivity extends AbstractBaseActivity {
    private LinearLayout linActivityPhoneRegisterBack;
    private EditText etActivityPhoneRegisterPhone;
    private Button btnActivityPhoneRegisterNext;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        setContentView(R.layout.activity_phone_register);
        linActivityPhoneRegisterBack = (LinearLayout) findViewById(R.id.lin_activity_phone_register_back);
        etActivityPhoneRegisterPhone = (EditText) findViewById(R.id.et_activity_phone_register_phone);
        btnActivityPhoneRegisterNext = (Button) findViewById(R.id.btn_activity_phone_register_next);
        return null;
    }

    @Override
    public void addListener() {
        linActivityPhoneRegisterBack.setOnClickListener(this);
        btnActivityPhoneRegisterNext.setOnClickListener(this);
        // The base class's addListener runs after this screen's two listeners are set.
        super.addListener();
    }

    @Override
    public void onUIClick(View v) {
        switch (v.getId()) {
            case R.id.lin_activity_phone_register_back:
                exitActivity();
                break;
            case R.id.btn_activity_phone_register_next:
                // The same trimmed text is read again inside the task, so the number sent matches
                // the one validated here unless the field changes in between.
                if (RegexUtils.isPhoneNumberValid(etActivityPhoneRegisterPhone
                        .getText().toString().trim())) {
                    ThreadPoolManager
                            .getInstance()
                            .submit(
                                    new NetBaseAsynTask<UserfillResponse>(
                                            getCurActivity(), getBindProgressDialog()) {
                                        @Override
                                        protected UserfillResponse doHttpRequire() {
                                            return UserDAO
                                                    .UserInfoFill(etActivityPhoneRegisterPhone
                                                            .getText().toString().trim());
                                        }

                                        @Override
                                        protected void onSuccess(UserfillResponse result) {
                                            // The screen closes only from onSuccess, so the user
                                            // stays here until a submission succeeds.
                                            exitActivity();
                                        }
                                    });

                }
                break;

            default:
                break;
        }
    }
}
