package com.ixvelio.tutu.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvelio.tutu.entity.BaseEvent;

/**
 * Contract shared by screens. initData, initView and addListener handle setup. Clicks are split
 * into synchronous onUIClick and asynchronous onAsynClick. onEventMainThread handles events, and
 * registerEventBus returns whether to register for them.
 */
public interface IViewOperate {

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState);

    /**
     * 初始化界面
     *
     * @param rootView 界面加载根节点
     * @param inflater
     */
    View initView(View rootView, LayoutInflater inflater);

    /**
     * 添加监听器
     */
    void addListener();

    /**
     * 同步处理点击事件
     *
     * @param v
     */
    void onUIClick(View v);

    /**
     * 异步处理点击事件
     *
     * @param v
     */
    void onAsynClick(View v);

    /**
     * 注册/取消事件
     *
     * @return
     */
    boolean registerEventBus();


    /**
     * 事件处理
     *
     * @param event
     */
    void onEventMainThread(BaseEvent event);

    /**
     * 获取绑定的progressDialog
     *
     * @return
     */
    ProgressDialog getBindProgressDialog();

    /**
     * 获取当前activity
     *
     * @return
     */
    Activity getCurActivity();

}
