/*
 * Template for a network call run as a background task. doInBackground calls doHttpRequire only
 * when connected, keeps the result in a field, then runs doConsumeTask either way. onPostExecute,
 * on the UI thread, closes the dialog and may toast a bad response. It then calls onSuccess or
 * onFailed after verifying that stored response, and finally OnCallBack. Subclasses override these
 * hooks, whose defaults do nothing or return null.
 */
package com.ixvelio.tutu.ui.task.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixvelio.tutu.app.utils.NetUtils;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.data.sdk.utils.HttpUtils;

/**
 * 实现网络异步任务
 *
 * @param <T> 请求返回实体类型参数
 */
public class NetBaseAsynTask<T extends AbstractServiceResponse> extends BaseAsynTask {

    /**
     * 响应消息实体
     */
    private T response;

    /**
     * 构造方法
     *
     * @param context             上下文
     * @param _httpProgressDialog 进度条对话框
     */
    public NetBaseAsynTask(Context context, ProgressDialog _httpProgressDialog) {
        super(context, _httpProgressDialog);

        //网络断开时提示用户
        NetUtils.isConnectedWithToast(context);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // When offline, the field keeps its earlier value, which is null for a new task, and the
        // checks in onPostExecute act on that.
        if (NetUtils.isConnected(context))
            response = doHttpRequire();

        doConsumeTask();

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (isToastWhenResponseFailed() && NetUtils.isConnected(context))//在网络状态正常的情况下,且设置了响应失败弹出提示框时才执行
        {
            //判断请求返回结果
            HttpUtils.getResponseVerifyWithinToast((Activity) context, response);
        }
        // The silent check alone picks the branch, even when the toast check above already ran;
        // OnCallBack follows whichever branch is taken.
        if (HttpUtils.getResponseVerifyWithoutToast(response)) {
            onSuccess(response);
        } else {
            onFailed();
        }
        OnCallBack();
    }

    /**
     * 请求失败后是否需要弹出Toast
     *
     * @return 是/否
     */
    protected boolean isToastWhenResponseFailed() {
        return true;
    }

    /**
     * 发起网络请求
     *
     * @return 服务反馈数据
     */
    protected T doHttpRequire() {
        return null;
    }

    /**
     * 请求成功后的操作
     *
     * @param response 服务返回实体
     */
    protected void onSuccess(T response) {

    }

    /**
     * 处理服务反馈实体response信息的后续操作
     */
    protected void doConsumeTask() {

    }

    /**
     * 请求失败后的操作
     */
    protected void onFailed() {
    }

    /**
     * 请求无论成功或者失败都会回调该函数
     */
    protected void OnCallBack() {
    }
}
