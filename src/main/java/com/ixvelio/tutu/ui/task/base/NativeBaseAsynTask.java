/*
 * Concrete task with no background work: doInBackground returns null, so running it just shows and
 * then dismisses the given dialog unless a subclass overrides it.
 */
package com.ixvelio.tutu.ui.task.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 实现本地异步任务
 */
public class NativeBaseAsynTask extends BaseAsynTask {

    /**
     * 构造函数
     *
     * @param context             上下文
     * @param _httpProgressDialog 进度条对话框
     */
    public NativeBaseAsynTask(Context context, ProgressDialog _httpProgressDialog) {
        super(context, _httpProgressDialog);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }
}
