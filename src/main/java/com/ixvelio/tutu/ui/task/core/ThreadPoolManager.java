/*
 * Process-wide holder of one fixed pool of five threads on which async tasks are run. getInstance
 * lazily creates the single instance with double-checked locking. submit starts a task on that
 * pool instead of AsyncTask's default executor, so up to five tasks run at once and later ones
 * wait in the queue.
 */
package com.ixvelio.tutu.ui.task.core;

import android.os.AsyncTask;

import com.ixvelio.tutu.app.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理器，该管理器使用了单例模式，所有异步任务均提交到同一个线程池执行。
 */
public class ThreadPoolManager {

    /**
     * 日志标示
     */
    private static final String TAG = ThreadPoolManager.class.getSimpleName();
    /**
     * 线程池大小
     */
    private final int Thread_Pool_Size = 5;
    /**
     * 当前对象
     */
    private static ThreadPoolManager instance;
    /**
     * 线程池
     */
    private ExecutorService executorServicePool;

    private ThreadPoolManager() {
        executorServicePool = Executors.newFixedThreadPool(Thread_Pool_Size);
    }

    /**
     * 获取ThreadPoolManager的实例对象
     *
     * @return 实例对象
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * 往线程池中提交线程任务
     *
     * @param asyncTask 异步任务类
     */
    public void submit(AsyncTask asyncTask) {
        if (asyncTask != null) {
            asyncTask.executeOnExecutor(executorServicePool);
        } else {
            // A null task is logged and ignored rather than causing an exception.
            LogUtils.d(TAG, "asyncTask is null");
        }
    }
}
