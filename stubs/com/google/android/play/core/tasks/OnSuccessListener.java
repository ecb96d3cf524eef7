package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core's listener for a task that has succeeded.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
