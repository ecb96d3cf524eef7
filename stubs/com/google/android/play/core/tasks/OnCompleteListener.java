package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's listener for a task that has finished, whether it succeeded or not.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
