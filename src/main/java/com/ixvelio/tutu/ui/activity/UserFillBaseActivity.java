/*
 * Lets the signed-in user fill in or correct their name and phone, prefilled from the stored auth
 * info. initData reads the user from AuthCore, and updateView copies the avatar, nick and phone
 * into the form. Pressing next runs verifyParams and, if it passes, submits a UserDAO.UserInfoFill
 * request on the thread pool; the other link opens the login screen.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.RegexUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.sdk.models.response.UserfillResponse;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.enums.Sex;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.RoundedImageView;

public class UserFillBaseActivity extends AbstractBaseActivity {

    private EditText etWriteActivityPersonalDataName;
    private EditText etWriteActivityPersonalDataPhone;
    private RoundedImageView imgWriteActivityPersonalDataPhoto;
    private Button btnActivityLoginnext;
    private TextView txtActivityWritePersonalDataLoginWithExist;

    /**
     * Current user info read in initData; updateView and the submit request both read it, so
     * initData must run before either.
     */
    private UserInfoDTO appUserInfo;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_write_personal_date);
        etWriteActivityPersonalDataName = (EditText) findViewById(R.id.et_write_activity_personal_data_name);
        etWriteActivityPersonalDataPhone = (EditText) findViewById(R.id.et__write_activity_personal_data_phone);

        imgWriteActivityPersonalDataPhoto = (RoundedImageView) findViewById(R.id.img_write_activity_personal_data_photo);

        btnActivityLoginnext = (Button) findViewById(R.id.btn_activity_login_next);

        txtActivityWritePersonalDataLoginWithExist = (TextView)findViewById(R.id.txt_activity_write_personal_data_login_with_exist);

        // After binding its own views it returns the superclass's initView result.
        return super.initView(convertView, inflater);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        appUserInfo=AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
        updateView();
    }

    private void updateView(){
        // The avatar is loaded only when its URL verifies; otherwise the image view keeps its
        // layout default.
        if ( UrlUtils.verifyUrl(appUserInfo.getAvatarURL())){
            ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(appUserInfo.getAvatarURL()), imgWriteActivityPersonalDataPhoto);
        }
        etWriteActivityPersonalDataName.setText(appUserInfo.getNick());
        etWriteActivityPersonalDataPhone.setText(appUserInfo.getPhone());
    }

    @Override
    public void addListener() {
        btnActivityLoginnext.setOnClickListener(this);
        txtActivityWritePersonalDataLoginWithExist.setOnClickListener(this);
        super.addListener();
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_login_next:
                if (verifyParams()) {
                    // The anonymous task overrides only doHttpRequire, so the response is handled
                    // by NetBaseAsynTask's own defaults, with the bound progress dialog passed in.
                    ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<UserfillResponse>(getCurActivity(),getBindProgressDialog()) {
                        @Override
                        protected UserfillResponse doHttpRequire() {
                            // Sends the trimmed name and phone, the Sex.None code and the avatar
                            // URL already stored, since the avatar is not edited on this screen.
                            return UserDAO.UserInfoFill(etWriteActivityPersonalDataName.getText().toString().trim(),Sex.None.getCode(),etWriteActivityPersonalDataPhone.getText().toString().trim(),appUserInfo.getAvatarURL());
                        }
                    });
                }
                break;
            case R.id.txt_activity_write_personal_data_login_with_exist:
                // Opens LoginBaseActivity through IntentUtils.skipActivity.
                IntentUtils.skipActivity(getCurActivity(),LoginBaseActivity.class);
                break;
        }
    }

    /**
     * 参数验证
     */
    private boolean verifyParams() {
        // A name that is blank after trimming shows a toast and fails; otherwise the result is
        // RegexUtils' check of the trimmed phone.
        if ( StringUtils.isBlank(etWriteActivityPersonalDataName.getText().toString().trim())){
            ToastUtils.show("用户名不允许为空");
            return false;
        }
        if ( RegexUtils.isPhoneNumberValid(etWriteActivityPersonalDataPhone.getText().toString().trim())){
            return true;
        }
        return false;
    }

}
