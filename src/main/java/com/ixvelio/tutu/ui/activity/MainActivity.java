/*
 * Builds the app's main screen: a bottom tab bar over three fragments declared in the layout, a
 * message list, a "my" page and a service grid, of which exactly one is shown at a time. The Tutu
 * tab shows the message fragment when locally stored notifications exist and the service grid
 * otherwise. That choice is made at start-up, on each Tutu tab click and after each successful
 * notification fetch. Fetches are triggered at start and by NotifyNotNullEvent on the event bus.
 * The back key uses a two-press exit that resets after two seconds.
 */
package com.ixvelio.tutu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.config.AppConfig;
import com.ixvelio.tutu.app.helper.ActivityHelper;
import com.ixvelio.tutu.app.utils.IntentUtils;
import com.ixvelio.tutu.core.notify.CometCore;
import com.ixvelio.tutu.data.dao.MessageDAO;
import com.ixvelio.tutu.data.db.NotificationDBDAO;
import com.ixvelio.tutu.data.sdk.models.response.QueryNotifyListResponse;
import com.ixvelio.tutu.entity.event.NotificationEvent;
import com.ixvelio.tutu.entity.event.NotifyNotNullEvent;
import com.ixvelio.tutu.enums.FetchType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseFragmentActivity;
import com.ixvelio.tutu.ui.task.base.NetBaseAsynTask;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主界面
 */
public class MainActivity extends AbstractBaseFragmentActivity {

    /**
     * 底部标签栏
     */
    private LinearLayout linActivityMainTab;

    /**
     * 兔兔界面
     */
    private RelativeLayout relActivityMainTabTutu;
    /**
     * When false, a finished notification fetch leaves the current page and tab unchanged. Being
     * public and static, it is shared by every instance and can be changed from other classes.
     */
    public static boolean notifyChange = true;

    /**
     * 我的界面
     */
    private RelativeLayout relActivityMainTabMy;

    /**
     * 呼叫代收
     */
    private RelativeLayout relActivityMainCall;

    /**
     * 获取未读信息数量
     */
    private TextView txtActivityMainUnread;

    /**
     * Fragment列表
     */
    private List<Fragment> fragmentList;

    // 两次返回
    private boolean isExit;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        // The tab views found below are dereferenced without null checks in addListener,
        // restoreTab, switchPage and the event handlers.
        setContentView(R.layout.activity_main);

        linActivityMainTab = (LinearLayout) findViewById(R.id.lin_activity_main_tab);
        relActivityMainTabTutu = (RelativeLayout) findViewById(R.id.rel_activity_main_tab_tutu);
        relActivityMainTabMy = (RelativeLayout) findViewById(R.id.rel_activity_main_tab_my);
        relActivityMainCall = (RelativeLayout) findViewById(R.id.fragment_activity_main_call);

        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 非wifi模式下也检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 是否对activity之间的切换进行统计，默认true，如果希望少统计一些页面可以传false
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(getBaseContext());
        // 程序更新
        UmengUpdateAgent.update(this);
        // initFragmentList must come first, because updateFragment indexes fragmentList at
        // positions 0 to 2.
        initFragmentList();
        updateFragment(0);

        // updateViewNotify picks the page from notifications already in the local database;
        // getRecentList fetches again and re-runs that choice on success when notifyChange is set.
        CometCore.instance().initComet();
        getRecentList();
        updateViewNotify();
    }

    @Override
    public void addListener() {
        relActivityMainTabTutu.setOnClickListener(this);
        relActivityMainTabMy.setOnClickListener(this);
        relActivityMainCall.setOnClickListener(this);
        // Simulates a tap so the Tutu tab is selected through the same click path a user tap
        // takes.
        relActivityMainTabTutu.performClick();
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Only triggers a refetch; the page switch happens later in the fetch's onSuccess.
     */
    public void onEventMainThread(NotifyNotNullEvent letterEvent) {
        getRecentList();
    }

    public void onEventMainThread(NotificationEvent MsgEvent) {
        switchPage(0);
        ImageView imgActivityMainTabTutuChild0 = (ImageView) relActivityMainTabTutu
                .getChildAt(0);
        // The highlighted icon is set after switchPage because switchPage calls restoreTab, which
        // resets every icon to its default.
        imgActivityMainTabTutuChild0.setImageResource(R.drawable.ck_22);
    }

    private void updateViewNotify() {
        // For example, three stored notifications select page 0, the message list, while an empty
        // table selects page 2, the service grid. Both cases highlight the Tutu tab.
        if (NotificationDBDAO.getNotificationDBDAO().queryList().size() > 0) {
            switchPage(0);
        } else {
            switchPage(2);
        }

        ImageView imgActivityMainTabTutuChild0 = (ImageView) relActivityMainTabTutu
                .getChildAt(0);
        imgActivityMainTabTutuChild0.setImageResource(R.drawable.ck_22);

    }

    /**
     * 初始化Fragment对象到列表中
     */
    private void initFragmentList() {
        // The add order fixes the indexes used everywhere else: 0 message, 1 my, 2 service grid.
        if (fragmentList == null) {
            fragmentList = new ArrayList<Fragment>();
        }
        fragmentList.add(getSupportFragmentManager().findFragmentById(
                R.id.fragment_activity_main_message));
        fragmentList
                .add(getSupportFragmentManager().findFragmentById(
                        R.id.fragment_activity_main_my));
        fragmentList.add(getSupportFragmentManager().findFragmentById(
                R.id.fragment_activity_main_service_grid));
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.rel_activity_main_tab_tutu: // “兔兔”按钮
                updateViewNotify();
                break;

            case R.id.rel_activity_main_tab_my: // “我的”按钮
                switchPage(1);
                ImageView imgActivityMainTabMyChild0 = (ImageView) relActivityMainTabMy
                        .getChildAt(0);
                imgActivityMainTabMyChild0.setImageResource(R.drawable.ck_my);
                break;

            case R.id.fragment_activity_main_call: // “呼叫”按钮
                // Opens the call screen over this one with a bottom-to-middle animation; the
                // selected tab and the visible fragment stay unchanged.
                IntentUtils.skipActivity(getCurActivity(), CallAssistantsActivity.class, R.anim.anim_activity_from_bottom_to_middle, R.anim.activity_visiable,null);
                break;
            default:
                break;
        }

    }

    /**
     * Only index 1 colours the My label; every other index, including 2 for the service grid,
     * colours the Tutu label. Icons are left at their defaults here, so callers set the
     * highlighted icon afterwards.
     */
    private void switchPage(int index) {
        restoreTab();
        switch (index) {
            case 1:
                ((TextView) relActivityMainTabMy.getChildAt(1))
                        .setTextColor(getResources().getColor(
                                R.color.colorcaad7c));
                break;
            default:
                ((TextView) relActivityMainTabTutu.getChildAt(1))
                        .setTextColor(getResources().getColor(
                                R.color.colorcaad7c));

                break;
        }
        updateFragment(index);
    }

    private void updateFragment(int i) {
        // Hides all three fragments, then shows the chosen one, so i must be 0, 1 or 2.
        // commitAllowingStateLoss lets this run even after the activity state has been saved, such
        // as from a fetch callback, without throwing; the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .hide(fragmentList.get(0)).hide(fragmentList.get(1))
                .hide(fragmentList.get(2)).show(fragmentList.get(i))
                .commitAllowingStateLoss();
    }

    private void restoreTab() {
        // Expects each tab layout to hold an ImageView at child 0 and a TextView at child 1.
        ImageView imgActivityMainTabTutuChild0 = (ImageView) relActivityMainTabTutu
                .getChildAt(0);
        imgActivityMainTabTutuChild0.setImageResource(R.drawable.defualt_22);
        ((TextView) relActivityMainTabTutu.getChildAt(1))
                .setTextColor(getResources().getColor(R.color.color7c7c7d));

        ImageView imgActivityMainTabMyChild0 = (ImageView) relActivityMainTabMy
                .getChildAt(0);
        imgActivityMainTabMyChild0.setImageResource(R.drawable.defualt_my);
        ((TextView) relActivityMainTabMy.getChildAt(1))
                .setTextColor(getResources().getColor(R.color.color7c7c7d));

    }

    private void getRecentList() {
        ThreadPoolManager.getInstance().submit(
                new NetBaseAsynTask<QueryNotifyListResponse>(getCurActivity(),
                        null) {

                    @Override
                    protected QueryNotifyListResponse doHttpRequire() {
                        // Requests the newest notifications upward from id 0, up to the app's
                        // default list length.
                        return MessageDAO.getNotifyList(FetchType.FetchUp, 0L, AppConstants.App_Default_Query_List_Lenght);
                    }

                    @Override
                    protected void onSuccess(QueryNotifyListResponse response) {
                        // The page is re-chosen before the base onSuccess runs, and only when
                        // notifyChange allows it.
                        if (notifyChange) {
                            updateViewNotify();
                        }
                        super.onSuccess(response);
                    }

                });
    }

    /**
     * 按两次退出兔兔助理
     */
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any message clears the flag; exit posts one with a two-second delay. The no-argument
            // Handler binds to the looper of the thread that constructs the activity.
            isExit = false;
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // The back key goes to exit() and returns false without calling super.onKeyDown; every
        // other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            res = false;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    public void exit() {
        // For example, pressing back at 0 s shows the toast, and pressing it again at 1.5 s exits
        // the app. A second press at 2.5 s finds the flag already cleared and shows the toast
        // again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出兔兔助理",
                    Toast.LENGTH_SHORT).show();

            Message msg = new Message();
            myHandler.sendMessageDelayed(msg, 2000);

        } else {
            // The second press within the window closes the whole app through ActivityHelper, not
            // just this activity.
            ActivityHelper.getActivityHelper().exitApp(
                    AppConfig.getAppConfig().getAppContext());
        }
    }

}
