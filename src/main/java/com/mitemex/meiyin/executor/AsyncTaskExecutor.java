/*
 * Starts any AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR instead of the serial default used by
 * execute(), and returns that same task so the caller can cancel it or check its status.
 */
package com.mitemex.meiyin.executor;

import android.os.AsyncTask;

/**
 * 在线程池上并行执行 AsyncTask，一个耗时任务不会挡住其它任务
 */
public final class AsyncTaskExecutor {

    private AsyncTaskExecutor() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeTask(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
