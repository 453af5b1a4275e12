package com.dravanix.ntv.async;

/**
 * A unit of work for TaskRunner: call() runs off the main thread, the two UI steps on it.
 */
public abstract class BaseTask {

    public void setUiForLoading() {
    }

    public abstract Object call();

    public void setDataAfterLoading(Object object) {
    }
}
