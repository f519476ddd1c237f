/*
 * Shows the logged-in user's profile summary, the app version, a message-sound switch and entries
 * to other screens. Each entry opens its target activity through IntentUtils. The sound switch
 * persists its state under the preference key "is_play_msg_sound" and announces each change with a
 * RefreshMsgEvent. The logout button acts on whether the current user has a phone number. With
 * one, it signs out, clears the local letter, notification and follow tables and restarts from the
 * loading screen. Without one, it sends the user to the login screen.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.helper.ActivityHelper;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.SharedPreferencesUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.app.utils.VersionUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.entity.event.RefreshMsgEvent;
import com.ixvelio.tutu.enums.WebSiteType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;
import com.ixvelio.tutu.ui.widget.RoundedImageView;
import com.ixvelio.tutu.ui.widget.UISwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 更多
 */
public class MoreBaseActivity extends AbstractBaseActivity {

    /**
     * 返回
     */
    private LinearLayout llytActivityMoreBack;

    /**
     * 个人资料
     */
    private RelativeLayout relActivityMorePersonalData;

    /**
     * 用户头像
     */
    private RoundedImageView imgActivityMorePhoto;

    /**
     * 用户姓名
     */
    private TextView tvActivityMoreName;

    /**
     * 用户电话
     */
    private TextView tvActivityMorePhone;

    /**
     * [我的兔兔]VIP
     */
    private RelativeLayout relActivityMoreVip;

    /**
     * 用户反馈
     */
    private RelativeLayout relActivityMoreFeedback;

    /**
     * 软件推荐
     */
    private RelativeLayout relActivityMoreInspire;

    /**
     * 用户协议
     */
    private RelativeLayout relActivityMoreAgreement;

    /**
     * 关于兔兔
     */
    private RelativeLayout relActivityMoreTutuassistant;

    /**
     * 版本更新
     */
    private RelativeLayout relActivityMoreVersionUpdate;

    /**
     * 更多版本号
     */
    private TextView tvActivityMoreVersionCode;

    /**
     * 注销
     */
    private Button btnActivityMoreLogoff;

    /**
     * 消息提示音开关
     */
    private UISwitchButton mSoundSwitch;

    /**
     * 登录用户信息
     */
    private UserInfoDTO userInfo;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {

        // initView sets the content view itself and returns null; the lookups below must succeed
        // before initData and addListener use the views.
        setContentView(R.layout.activity_more);

        llytActivityMoreBack = (LinearLayout) findViewById(R.id.llyt_activity_more_back);

        relActivityMorePersonalData = (RelativeLayout) findViewById(R.id.rel_activity_more_personal_data);

        imgActivityMorePhoto = (RoundedImageView) findViewById(R.id.img_activity_more_photo);

        tvActivityMoreName = (TextView) findViewById(R.id.tv_activity_more_name);

        tvActivityMorePhone = (TextView) findViewById(R.id.tv_activity_more_phone);

        relActivityMoreVip = (RelativeLayout) findViewById(R.id.rel_activity_more_vip);

        relActivityMoreFeedback = (RelativeLayout) findViewById(R.id.rel_activity_more_feedback);

        relActivityMoreInspire = (RelativeLayout) findViewById(R.id.rel_activity_more_inspire);

        relActivityMoreAgreement = (RelativeLayout) findViewById(R.id.rel_activity_more_agreement);

        relActivityMoreTutuassistant = (RelativeLayout) findViewById(R.id.rel_activity_more_Tutuassistant);

        relActivityMoreVersionUpdate = (RelativeLayout) findViewById(R.id.rel_activity_more_versionUpdate);

        tvActivityMoreVersionCode = (TextView) findViewById(R.id.tv_activity_more_version_code);
        btnActivityMoreLogoff = (Button) findViewById(R.id.btn_activity_more_logoff);
        mSoundSwitch = (UISwitchButton) findViewById(R.id.switch_more_sound);
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The sound is treated as enabled when the key has never been written.
        boolean is_play = SharedPreferencesUtils.getInstance().getBoolean("is_play_msg_sound", true);
        mSoundSwitch.setChecked(is_play);
        // The profile is read once here to fill the screen; the logout click reads AuthCore again
        // instead of using this cached copy.
        userInfo = AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
        // A nick of null, empty or whitespace only, as judged by StringUtils.isBlank, falls back
        // to an anonymous-user label.
        if (!StringUtils.isBlank(userInfo.getNick())) {
            tvActivityMoreName.setText(userInfo.getNick());
        } else {
            tvActivityMoreName.setText("匿名用户");
        }

        // The avatar is loaded only when the URL passes verifyUrl; otherwise the image view keeps
        // whatever the layout gives it.
        if (UrlUtils.verifyUrl(userInfo.getAvatarURL())) {
            ImageCacheUtils.handlerCache(
                    UrlUtils.formatUrlForIamgeCache(userInfo.getAvatarURL()),
                    imgActivityMorePhoto);
        }

        if (userInfo.getPhone() != null) { // 判断是不是游客登录,有手机号说明不是游客，显示手机号
            tvActivityMorePhone.setVisibility(View.VISIBLE);
            tvActivityMorePhone.setText(userInfo.getPhone());
        } else {
            tvActivityMorePhone.setVisibility(View.INVISIBLE);
        }


        // This uses the same phone test as the logout click, so the button label and the action it
        // triggers stay consistent.
        if (userInfo.getPhone() != null){
            btnActivityMoreLogoff.setText("注销");
        } else {
            btnActivityMoreLogoff.setText("注册或登录");
        }

        // The version label comes from VersionUtils.getRunTimeExceptionVersionName.
        tvActivityMoreVersionCode.setText(VersionUtils.getRunTimeExceptionVersionName());
    }

    @Override
    public void addListener() {
        llytActivityMoreBack.setOnClickListener(this);
        relActivityMorePersonalData.setOnClickListener(this);
        relActivityMoreVip.setOnClickListener(this);
        relActivityMoreFeedback.setOnClickListener(this);
        relActivityMoreInspire.setOnClickListener(this);
        relActivityMoreAgreement.setOnClickListener(this);
        relActivityMoreTutuassistant.setOnClickListener(this);
        relActivityMoreVersionUpdate.setOnClickListener(this);
        btnActivityMoreLogoff.setOnClickListener(this);
        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is committed to preferences before the event is posted, so
                // subscribers that read the preference see the new value.
                SharedPreferencesUtils.getInstance().put("is_play_msg_sound", mSoundSwitch.isChecked()).commit();
                EventBus.getDefault().post(new RefreshMsgEvent());
            }
        });
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_activity_more_back:
                exitActivity();
                break;

            case R.id.rel_activity_more_personal_data:
                IntentUtils.skipActivity(getCurActivity(), PersonalDataBaseActivity.class);
                break;

            case R.id.rel_activity_more_feedback:
                IntentUtils.skipActivity(getCurActivity(), FeedbackBaseActivity.class);
                break;

            case R.id.rel_activity_more_agreement:
                // The agreement and about entries open the same web page activity and differ only
                // in the WebSiteType passed to its static loadUrl.
                IntentUtils.skipActivity(getCurActivity(), WebPageBaseActivity.class);
                WebPageBaseActivity.loadUrl(WebSiteType.UserAgreement);
                break;

            case R.id.rel_activity_more_Tutuassistant:
                IntentUtils.skipActivity(getCurActivity(), WebPageBaseActivity.class);
                WebPageBaseActivity.loadUrl(WebSiteType.AboutTutu);
                break;

            // Tapping the VIP or app-recommendation rows matches no case here and does nothing.
            case R.id.rel_activity_more_versionUpdate:
                IntentUtils.skipActivity(getCurActivity(), UpdateVersionBaseActivity.class);
                break;

            case R.id.btn_activity_more_logoff:
                // 是不是游客,不是游客退出当前用户,跳转到LoadingBaseActivtiy,执行游客登录方法，进入主界面，游客点击用户登录
                if (AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone() != null) {
                    // Logging in with null clears the current session. The three local tables are
                    // then emptied so the next account does not see this user's letters,
                    // notifications or follows.
                    AuthCore.getAuthCore().login(null);
                    LetterDBDAO.getLetterDBDAO().deleteAll();
                    NotificationDBDAO.getNotificationDBDAO().deleteAll();
                    FollowDBDAO.getFollowDBDAO().deleteAll();
                    // All open activities are finished before the loading screen starts, so the
                    // app restarts from a single activity stack.
                    ActivityHelper.getActivityHelper().finishAllActivity();
                    IntentUtils.skipActivity(getCurActivity(), LoadingBaseActivtiy.class);
                }
                // 游客，退出当前游客用户，跳转登录界面
                else {
                    // A guest gets the login screen, and this settings page closes behind it.
                    IntentUtils.skipActivity(getCurActivity(), LoginBaseActivity.class);
                    exitActivity();
                }
            default:
                break;
        }
    }
}
