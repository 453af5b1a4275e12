// Stand-in for Play Core 1.x's Task (not served here): a task that has already succeeded.
package com.google.android.play.core.tasks;

/**
 * Holds its result from the start, so a success listener is called at once, on the caller's
 * thread, inside addOnSuccessListener.
 */
public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
