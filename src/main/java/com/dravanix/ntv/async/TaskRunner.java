/*
 * Starts a BaseTask on the caller's thread, runs call() on one worker thread shared by all runners
 * so that tasks run one at a time in order, and posts the result back to the main thread.
 */
package com.dravanix.ntv.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void executeAsync(BaseTask task) {
        task.setUiForLoading();
        executor.execute(() -> {
            Object result = task.call();
            handler.post(() -> task.setDataAfterLoading(result));
        });
    }
}
