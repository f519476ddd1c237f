/*
 * Base for background tasks that show an optional progress dialog while they run. The dialog
 * passed to the constructor is shown in onPreExecute before work starts and dismissed in
 * onPostExecute after work ends, both on the UI thread. A null dialog skips both steps.
 */
package com.ixvelio.tutu.ui.task.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步任务父类
 */
public abstract class BaseAsynTask extends AsyncTask {

    /**
     * 上下文
     */
    protected Context context;
    /**
     * 进度对话框
     */
    protected ProgressDialog httpProgressDialog;

    /**
     * 构造方法
     *
     * @param _context            上下文
     * @param _httpProgressDialog 进度对话框
     */
    public BaseAsynTask(Context _context, ProgressDialog _httpProgressDialog) {
        context = _context;
        httpProgressDialog = _httpProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (httpProgressDialog != null)
            httpProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The dialog is dismissed before calling super, so subclasses that call super first run
        // their result handling with the dialog already closed.
        if (httpProgressDialog != null)
            httpProgressDialog.dismiss();
        super.onPostExecute(result);
    }
}
