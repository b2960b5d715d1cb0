package com.uservoice.uservoicesdk.util;

import android.os.AsyncTask;

/**
 * Starts the knowledge-base tasks on the shared thread pool, so a slow request doesn't hold up
 * the others as AsyncTask.execute would.
 */
public final class AsyncTaskUtil {

    private AsyncTaskUtil() {
    }

    /**
     * The flag is the task's own parameter: for the knowledge-base calls, whether a cached reply
     * is delivered before the network one.
     */
    public static void executeInParallel(AsyncTask<Boolean, ?, ?> task, boolean param) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }
}
