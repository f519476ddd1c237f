/*
 * Base fragment that builds a shared progress dialog and then runs the subclass hooks initView,
 * initData and addListener, in that order, inside onCreateView. The view that initView returns
 * becomes the fragment's view. When registerEventBus returns true, onCreate registers the fragment
 * with the default EventBus and onDestroy unregisters it. Clicks go through onUIClick and then
 * onAsynClick while the clicked view is disabled. The Activity passed to onAttach is kept and
 * served by getCurActivity.
 */
package com.ixvelio.tutu.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.BaseEvent;
import com.ixvelio.tutu.ui.IViewOperate;

import de.greenrobot.event.EventBus;

public abstract class AbstractBaseFragment extends Fragment implements View.OnClickListener, IViewOperate {
    private ProgressDialog progressDialog;
    protected Activity bindActivity;
    /**
     * Set once in onCreate so that onDestroy unregisters exactly when onCreate registered, even if
     * registerEventBus would answer differently later.
     */
    private boolean isRegisterEventBus = false;
    private boolean isClickEnable = true;

    protected View layoutView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getCurActivity returns the Activity stored in onAttach, which the fragment lifecycle
        // runs before onCreateView.
        progressDialog = new ProgressDialog(getCurActivity(), R.style.HttpProfressDailogStyle);
        progressDialog.setMessage("正在加载....");
        progressDialog.setCanceledOnTouchOutside(false);
        // initView gets the current layoutView (null on the first call), and its result replaces
        // the field; initData and addListener run afterwards so they can use the views initView
        // looked up.
        layoutView = initView(layoutView, inflater);
        initData(savedInstanceState);
        addListener();
        return layoutView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRegisterEventBus = registerEventBus();
        if (isRegisterEventBus) {
            LogUtils.i(getTag(), "----------注册EventBus----------");
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps a dialog opened by a running task from staying on screen after
        // the fragment stops.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus) {
            LogUtils.i(getTag(), "----------取消注册EventBus----------");
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bindActivity = activity;
    }

    @Override
    public Activity getCurActivity() {
        return bindActivity;
    }

    /**
     * 点击切换
     */
    @Override
    public void onClick(View v) {
        // The view is re-enabled as soon as both handlers return, so a second click is blocked
        // only while their synchronous part runs.
        v.setEnabled(false);
        onUIClick(v);
        onAsynClick(v);
        v.setEnabled(true);

    }

    /**
     * 显示隐藏处理
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // getView is null before onCreateView, so the visibility change is skipped then; a hidden
        // menu makes the whole view GONE.
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 在需要注册到事件总线的class 覆盖该方法返回 true , 默认返回false
     */
    @Override
    public boolean registerEventBus() {
        return false;
    }

    /**
     * 注册为true的该方法作用域是全局的运行在主线程中
     */
    public void onEventMainThread(BaseEvent event) {
    }

    /**
     * 处理所有的监听事件
     */
    @Override
    public void addListener() {

    }

    /**
     * 处理界面相关的监听和事件
     */
    @Override
    public void onUIClick(View v) {

    }

    /**
     * 处理异步相关的监听和事件
     */
    @Override
    public void onAsynClick(View v) {

    }

    @Override
    public ProgressDialog getBindProgressDialog() {
        // Null until onCreateView has run.
        return progressDialog;
    }
}
