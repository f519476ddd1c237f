/*
 * FragmentActivity base class with the same startup and shutdown sequence as AbstractBaseActivity.
 * onCreate builds a loading ProgressDialog that cannot be cancelled by touching outside it,
 * optionally registers with the default EventBus, asks for a title-less portrait window, then
 * calls initView, initData and addListener in that order and registers the activity with
 * ActivityHelper. The isRegisterEventBus flag set in onCreate decides whether exitActivity
 * unregisters. exitActivity also dismisses the dialog, hides the soft keyboard and hands the
 * activity to ActivityHelper, and it runs from onDestroy and on Back. Subclasses override the hook
 * methods rather than the lifecycle methods.
 */
package com.ixvelio.tutu.ui.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.helper.ActivityHelper;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.BaseEvent;
import com.ixvelio.tutu.ui.IActivityViewOperate;

import de.greenrobot.event.EventBus;

/**
 * UI-Activity公共父类
 */
public abstract class AbstractBaseFragmentActivity extends FragmentActivity implements IActivityViewOperate,
        OnClickListener {
    private static final String TAG = AbstractBaseFragmentActivity.class.getSimpleName();

    // 加载进度条
    private ProgressDialog progressDialog;
    // 是否有注册EventBus事件
    private boolean isRegisterEventBus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate with the context from getCurActivity, so a subclass override
        // of getCurActivity decides the dialog's context.
        progressDialog = new ProgressDialog(getCurActivity(), R.style.HttpProfressDailogStyle);
        progressDialog.setMessage("正在加载....");
        progressDialog.setCanceledOnTouchOutside(false);
        // The answer is stored once so that exitActivity unregisters only what was registered
        // here.
        isRegisterEventBus = registerEventBus();
        if (isRegisterEventBus) {
            LogUtils.i(TAG, "----------注册EventBus----------");
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
        // 无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView gets two nulls and its result is dropped; initData runs before addListener
        // here, so listeners added in addListener can rely on data set up in initData, the
        // opposite order from AbstractBaseActivity.
        initView(null, null);
        initData(savedInstanceState);
        addListener();
        ActivityHelper.getActivityHelper().addActivity(this);
    }

    /**
     * Default does nothing; onCreate passes the saved state, which Android gives as null on a
     * fresh start.
     */
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a dialog a subclass left showing whenever the activity stops.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // exitActivity runs before super.onDestroy, so cleanup happens on every destroy, not only
        // after Back.
        exitActivity();
        super.onDestroy();
    }

    /**
     * 功能:是否需要注册EventBus（需要订阅该事件的事件，必须注册了EventBus）
     */
    @Override
    public boolean registerEventBus() {
        // Default false: no EventBus registration unless a subclass opts in.
        return false;
    }

    /**
     * 功能:平台相关的事件类型在这里注册
     * （方法名称必须为onEventMainThread，保证在主线程中运行，可直接更新UI）
     */
    @Override
    public void onEventMainThread(BaseEvent bEvent) {
    }

    /**
     * 功能:添加默认点击事件
     */
    @Override
    public void onClick(View v) {
        // Both hooks run synchronously, onUIClick first, so the view is disabled only until they
        // return.
        v.setEnabled(false);
        onUIClick(v);
        onAsynClick(v);
        v.setEnabled(true);
    }

    /**
     * 功能:UI的点击事件（只修改UI不进行网络交互操作）
     */
    @Override
    public void onUIClick(View v) {
    }

    /**
     * 功能:控件的点击事件(会发生网络交互或者修改相关数据)
     */
    @Override
    public void onAsynClick(View v) {
    }

    /**
     * 功能:获取绑定的进度条对象
     */
    @Override
    public ProgressDialog getBindProgressDialog() {
        // Returns the dialog created in onCreate; it is null if called before onCreate runs.
        return this.progressDialog;
    }

    /**
     * 功能:控件监听事件
     */
    @Override
    public void addListener() {
    }

    /**
     * 功能:当前Activity
     */
    @Override
    public Activity getCurActivity() {
        return this;
    }

    /**
     * 功能:关闭当前Activity
     */
    @Override
    public void exitActivity() {
        LogUtils.d(TAG, "Function is exitActivity");
        // Unregisters only when onCreate registered.
        if (isRegisterEventBus) {
            LogUtils.i(TAG, "----------取消注册EventBus----------");
            EventBus.getDefault().unregister(this);
        }
        // Unlike AbstractBaseActivity, the dialog is also dismissed here, so Back closes it before
        // onStop is reached.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // No try/catch is needed here because the method catches its own exceptions; its boolean
        // result is ignored.
        this.changeInputBoradState();
        ActivityHelper.getActivityHelper().finishActivity(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A true result, which is returned whenever nothing threw, makes the touch return false
        // without calling super; super handles the touch only when hiding failed.
        if (this.changeInputBoradState()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 功能:隐藏键盘
     */
    protected boolean changeInputBoradState() {
        // Delegates with false, which selects the hide path.
        return changeInputBoradState(false);
    }

    /**
     * 功能:隐藏键盘
     */
    protected boolean changeInputBoradState(boolean isOpen) {
        // With isOpen true nothing happens and true is returned. With isOpen false and an active
        // input method, a missing focused view makes getCurrentFocus return null; the exception is
        // swallowed and false is returned.
        boolean isOk = false;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (!isOpen) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            isOk = true;
        } catch (Exception e) {

        }
        return isOk;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exitActivity and returns false without calling super, so the default Back
        // handling is skipped; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
