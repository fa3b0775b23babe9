/*
 * A single helper that starts an AsyncTask with its params.
 */
package com.xiaomi.smarthome.library.common.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task on the shared pool, so tasks run side by side rather than one after another.
     */
    @SafeVarargs
    public static <Params> void exe(AsyncTask<Params, ?, ?> task, Params... params) {
        // An AsyncTask runs at most once, so a second executeOnExecutor on the same task throws
        // IllegalStateException. The call belongs on the main thread.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
