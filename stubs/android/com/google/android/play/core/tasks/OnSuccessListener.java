// Stand-in for Play Core 1.x's task success listener (not served here).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
