/*
 * Base class for plain Activities that fixes a common startup and shutdown sequence. onCreate
 * builds a loading ProgressDialog that cannot be cancelled by touching outside it, optionally
 * registers with the default EventBus, asks for a title-less portrait window, then calls the
 * subclass hooks initView, addListener and initData in that order and finally registers the
 * activity with ActivityHelper. The isRegisterEventBus flag links onCreate to exitActivity, which
 * unregisters, hides the soft keyboard and hands the activity to ActivityHelper. exitActivity runs
 * both from onDestroy and when Back is pressed, so subclasses override the hooks and click methods
 * rather than these lifecycle methods.
 */
package com.ixvelio.tutu.ui.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
public abstract class AbstractBaseActivity extends Activity implements OnClickListener, IActivityViewOperate {
    private static final String TAG = AbstractBaseActivity.class.getSimpleName();

    // 加载进度条
    private ProgressDialog progressDialog;
    // 是否有注册EventBus事件
    private boolean isRegisterEventBus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is built before super.onCreate and gets its context from getCurActivity, so a
        // subclass override of getCurActivity decides the context; subclasses reach the dialog
        // through getBindProgressDialog.
        progressDialog = new ProgressDialog(getCurActivity(), R.style.HttpProfressDailogStyle);
        progressDialog.setMessage("正在加载....");
        progressDialog.setCanceledOnTouchOutside(false);
        // registerEventBus is asked once and its answer is stored, so exitActivity later
        // unregisters only when registration happened here; the public
        // onEventMainThread(BaseEvent) below gives every subclass a subscriber method for that
        // event type.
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
        // initView receives two nulls and its return value is dropped, so any layout setup happens
        // inside the subclass override; here addListener runs before initData, the opposite order
        // from AbstractBaseFragmentActivity.
        initView(null, null);
        addListener();
        initData(savedInstanceState);
        // Registration with the ActivityHelper instance comes last, after every hook has returned.
        ActivityHelper.getActivityHelper().addActivity(this);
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
        // A dialog that a subclass left showing is closed whenever the activity stops, so it does
        // not reappear when the activity comes back unless it is shown again.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 功能:获取绑定的进度条对象
     */
    public ProgressDialog getBindProgressDialog() {
        return this.progressDialog;
    }

    @Override
    protected void onDestroy() {
        // exitActivity runs before super.onDestroy, so EventBus unregistration and the
        // ActivityHelper hand-off happen on every destroy, not only after Back.
        exitActivity();
        super.onDestroy();
    }

    /**
     * 功能:初始化UI控件
     */
    public View initView(View initView, LayoutInflater inflater) {
        // Default inflates nothing and returns null; onCreate ignores the result anyway.
        return null;
    }

    /**
     * 功能:初始化数据
     */
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 功能:控件监听事件
     */
    public void addListener() {
    }

    /**
     * 功能:是否需要注册EventBus（需要订阅该事件的事件，必须注册了EventBus）
     */
    public boolean registerEventBus() {
        // Default false, so no EventBus registration takes place unless a subclass opts in.
        return false;
    }

    /**
     * 功能:平台相关的事件类型在这里注册
     * （方法名称必须为onEventMainThread，保证在主线程中运行，可直接更新UI）
     */
    public void onEventMainThread(BaseEvent bEvent) {
    }

    /**
     * 功能:当前Activity
     */
    public Activity getCurActivity() {
        return this;
    }

    /**
     * 功能:添加默认点击事件
     */
    @Override
    public void onClick(View v) {
        // Both hooks run synchronously, onUIClick first, so the view stays disabled only until
        // they return.
        v.setEnabled(false);
        onUIClick(v);
        onAsynClick(v);
        v.setEnabled(true);
    }

    /**
     * 功能:布局UI的点击事件
     */
    public void onUIClick(View v) {
    }

    /**
     * 功能:控件的点击事件(修改相关数据或者发生网络交互操作)
     */
    public void onAsynClick(View v) {
    }

    /**
     * 功能:关闭当前Activity
     */
    @Override
    public void exitActivity() {
        LogUtils.d(TAG, "Function is exitActivity");
        // Unregisters only if onCreate registered, so an activity that never opted in is not
        // passed to unregister.
        if (isRegisterEventBus) {
            LogUtils.i(TAG, "----------取消注册EventBus----------");
            EventBus.getDefault().unregister(this);
        }
        try {
            // changeInputBoradState already catches its own exceptions and returns false, so this
            // outer catch only adds a second guard.
            this.changeInputBoradState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ActivityHelper hand-off comes after unregistration and keyboard hiding.
        ActivityHelper.getActivityHelper().finishActivity(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // changeInputBoradState returns true whenever nothing threw, even when no keyboard was
        // showing, so a touch returns false without reaching super unless hiding failed, e.g. an
        // active input method with no focused view.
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
        // With isOpen true nothing is done and the result is still true. With isOpen false and an
        // active input method, the focused view's window token is needed; if no view has focus,
        // getCurrentFocus returns null, the exception is swallowed and false is returned.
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
        // handling is skipped; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
