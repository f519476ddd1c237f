/*
 * Renders the account screen, showing the current user's balance and an auth button whose label
 * depends on whether the user has a phone number. updateUserInfo rewrites those views from the
 * user held by AuthCore, and it runs from initData, from the user-switch and user-info-change
 * event handlers, and after each successful network fetch started in onResume. Every click is
 * routed through one onClick by view id. Recharge, withdraw and the auth button branch on whether
 * AuthCore's user has a phone number, and withdraw also opens a bind-card dialog when the cached
 * user has no bound card.
 */
package com.ixvelio.tutu.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.helper.ActivityHelper;
import com.ixvelio.tutu.app.utils.FormatUtils;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.app.utils.ToastUtils;
import com.ixvelio.tutu.core.auth.AuthCore;
import com.ixvelio.tutu.data.dao.UserDAO;
import com.ixvelio.tutu.data.db.FollowDBDAO;
import com.ixvelio.tutu.data.db.LetterDBDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.GetInfoResponse;
import com.ixvelio.tutu.entity.dto.UserCreditDTO;
import com.ixvelio.tutu.entity.dto.UserInfoDTO;
import com.ixvelio.tutu.entity.event.SwitchUserEvent;
import com.ixvelio.tutu.entity.event.UserInfoChangeEvent;
import com.ixvelio.tutu.ui.activity.BindCardActivity;
import com.ixvelio.tutu.ui.activity.FeedbackBaseActivity;
import com.ixvelio.tutu.ui.activity.FundBaseActivity;
import com.ixvelio.tutu.ui.activity.LoadingBaseActivtiy;
import com.ixvelio.tutu.ui.activity.LoginBaseActivity;
import com.ixvelio.tutu.ui.activity.MoreBaseActivity;
import com.ixvelio.tutu.ui.activity.RechargeBaseActivity;
import com.ixvelio.tutu.ui.activity.ServiceRecordBaseActivity;
import com.ixvelio.tutu.ui.activity.WithdrawBaseActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.widget.BindCardDialog;

/**
 * 我的界面
 */
public class MyFragment extends AbstractBaseFragment {

    private LinearLayout llFragmentMyFundDetails;  //资金明细
    private TextView tvFragmentMyAccountBalance; //账号余额
    private RelativeLayout relFragmentMyRecharge; //充值
    private RelativeLayout relFragmentMyWithdraw; //提现
    private RelativeLayout relMyfragmentServiceRecord;//服务记录
    private RelativeLayout relMyfragmentMore; //更多功能
    private RelativeLayout relFragmentMyServiceFeedback;//客户反馈
    private Button btnActivityMoreLogoff;  //注销
    /**
     * Credit part of the most recent user-info response, assigned in getUserInfo's success
     * callback.
     */
    private UserCreditDTO userCreditInfo;
    /**
     * Cached user from AuthCore, reassigned by every updateUserInfo call; the withdraw branch
     * reads it to decide whether a card is bound.
     */
    private UserInfoDTO userInfo;
    /**
     * Kept in a field so mListener can check and dismiss it; a new dialog is built each time
     * withdraw finds no bound card.
     */
    private BindCardDialog dialogBindCard;

    @Override
    public View initView(View view, LayoutInflater inflater) {
        // The result goes into the inherited layoutView field; updateUserInfo and addListener
        // dereference the views found here, so this must run before either of them.
        layoutView = inflater.inflate(R.layout.fragment_my, null);
        llFragmentMyFundDetails = (LinearLayout) layoutView.findViewById(R.id.ll_fragment_my_fund_details);
        tvFragmentMyAccountBalance = (TextView) layoutView.findViewById(R.id.tv_fragment_my_account_balance);
        relFragmentMyRecharge = (RelativeLayout) layoutView.findViewById(R.id.rel_fragment_my_recharge);
        relFragmentMyWithdraw = (RelativeLayout) layoutView.findViewById(R.id.rel_fragment_my_withdraw);
        relMyfragmentServiceRecord = (RelativeLayout) layoutView.findViewById(R.id.rel_fragment_my_service_record);
        relMyfragmentMore = (RelativeLayout) layoutView.findViewById(R.id.rel_fragment_my_more);
        relFragmentMyServiceFeedback = (RelativeLayout) layoutView.findViewById(R.id.rel_fragment_my_service_feedback);
        btnActivityMoreLogoff = (Button) layoutView.findViewById(R.id.btn_activity_my_logoff);

        return layoutView;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
       // Fills the views from the locally held user at once, before any network response arrives.
       updateUserInfo();
    }


    //切换用户时通知事件
    public void onEventMainThread(SwitchUserEvent switchUserEvent){
                 updateUserInfo();
    }


    public void onEventMainThread(UserInfoChangeEvent userInfoChangeEvent){
        // Re-reads AuthCore so the balance and button label follow any change to the stored user.
        updateUserInfo();
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("测试", "onResume");
        // Runs on every resume, so coming back from recharge, withdraw or login fetches the user
        // info again.
        getUserInfo();
    }



    private void getUserInfo(){
        // The task gets the bound progress dialog, unlike the list loads elsewhere that pass null.
        ThreadPoolManager.getInstance().submit(new NetBaseAsynTask<GetInfoResponse>(getCurActivity(),getBindProgressDialog()) {

            @Override
            protected GetInfoResponse doHttpRequire() {
                return UserDAO.getUserInfo();
            }

            @Override
            protected void onSuccess(GetInfoResponse getInfoResponse) {
                // The user is taken from AuthCore rather than from the response object; only the
                // credit info comes from the response.
                userInfo= AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
                userCreditInfo=getInfoResponse.getCreditInfo();
                updateUserInfo();
                // The base success handling runs only after the views are refreshed.
                super.onSuccess(getInfoResponse);
            }

        });
    }

    /**
     * 更新用户账户余额金额
     */
    private void updateUserInfo(){
       //账户余额
        userInfo=AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo();
        // The amount is formatted by FormatUtils.fundsFormat and prefixed with the yuan sign and a
        // space.
        tvFragmentMyAccountBalance.setText("￥ " + FormatUtils.fundsFormat(userInfo.getAmount()));
        // A phone number marks a logged-in user: a non-null phone gives the logoff label, and null
        // gives the register-or-login label.
        if(userInfo.getPhone()!=null){
            btnActivityMoreLogoff.setText("注销");   
        }else{
            btnActivityMoreLogoff.setText("注册或登录");
        }
    }



    @Override
    public void addListener() {
        llFragmentMyFundDetails.setOnClickListener(this); //  资金明细
        relFragmentMyRecharge.setOnClickListener(this); //充值
        relFragmentMyWithdraw.setOnClickListener(this); //提现
        relMyfragmentServiceRecord.setOnClickListener(this); //服务记录
        relMyfragmentMore.setOnClickListener(this); //更多
        relFragmentMyServiceFeedback.setOnClickListener(this); //客户反馈
        btnActivityMoreLogoff.setOnClickListener(this); //注销
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_fragment_my_fund_details:  //资金明细
                IntentUtils.skipActivity(getCurActivity(), FundBaseActivity.class);
                break;
            case R.id.rel_fragment_my_recharge:  //充值
                // This re-reads AuthCore directly instead of using the cached userInfo field.
                if (AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone() == null) {  //如未经授权
                    IntentUtils.skipActivity(getCurActivity(), LoginBaseActivity.class);
                    ToastUtils.show("您还未登录,请先登录");
                } else {
                    IntentUtils.skipActivity(getCurActivity(), RechargeBaseActivity.class);
                }
                break;
            case R.id.rel_fragment_my_withdraw:   //提现
                if (AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone() == null) { //如未经授权
                    IntentUtils.skipActivity(getCurActivity(), LoginBaseActivity.class);
                    ToastUtils.show("您还未登录,请先登录");
                } else if (userInfo==null||!userInfo.getHasBindCard()){
                    dialogBindCard=new BindCardDialog(getCurActivity(),R.style.MyDialog,mListener);
                    dialogBindCard.show();
                }else {
                    IntentUtils.skipActivity(getCurActivity(), WithdrawBaseActivity.class);
                }
                break;
            case R.id.rel_fragment_my_service_record:  //服务记录
                IntentUtils.skipActivity(getCurActivity(), ServiceRecordBaseActivity.class);
                break;
            case R.id.rel_fragment_my_service_feedback:  //客户反馈
                IntentUtils.skipActivity(getCurActivity(), FeedbackBaseActivity.class);
                break;
            case R.id.rel_fragment_my_more:  //更多
                IntentUtils.skipActivity(getCurActivity(), MoreBaseActivity.class);
                break;
            case R.id.btn_activity_my_logoff: //注销
               // The same phone test as the button label, so the action always matches the text
               // shown.
               if(AuthCore.getAuthCore().getAppAuthInfo().getAppUserInfo().getPhone()!=null){
                   // Passes null to AuthCore's login, then empties the local letter, notification
                   // and follow tables so that nothing from this account is left in them.
                   AuthCore.getAuthCore().login(null);
                   LetterDBDAO.getLetterDBDAO().deleteAll();
                   NotificationDBDAO.getNotificationDBDAO().deleteAll();  //删除消息
                   FollowDBDAO.getFollowDBDAO().deleteAll();   //删除收藏
                   // All open activities are finished before the loading screen starts, so the app
                   // restarts from that screen with the cleared state.
                   ActivityHelper.getActivityHelper().finishAllActivity();
                   IntentUtils.skipActivity(getCurActivity(), LoadingBaseActivtiy.class);//注销
               }else{
                   IntentUtils.skipActivity(getCurActivity(), LoginBaseActivity.class); //重新登录
               }
                break;
        }
    }
    private final BindCardDialog.IBindCardListener mListener = new BindCardDialog.IBindCardListener() {
        @Override
        public void onClick(View view) {
            // The bind-card screen opens only while the dialog is still showing, so a second click
            // after dismissal does nothing.
            if (dialogBindCard.isShowing()) {
                dialogBindCard.dismiss();
                IntentUtils.skipActivity(getCurActivity(), BindCardActivity.class);
            }
        }
    };
}
