/*
 * getResult called before the main looper has run the work returns null here, whereas Play Core's
 * Task throws IllegalStateException for a task that is not yet complete.
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Stand-in for Play Core's task: the work runs on the main looper, and the listeners are called
 * there once it has succeeded or failed with a RuntimeExecutionException.
 */
public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private RuntimeExecutionException exception;

    public Task(Supplier<T> work) {
        handler.post(() -> {
            try {
                result = work.get();
            } catch (RuntimeExecutionException e) {
                exception = e;
            }
            complete = true;
            for (Runnable runnable : waiting) {
                runnable.run();
            }
            waiting.clear();
        });
    }

    public T getResult() {
        if (exception != null) {
            throw exception;
        }
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    private void whenComplete(Runnable runnable) {
        if (complete) {
            handler.post(runnable);
        } else {
            waiting.add(runnable);
        }
    }
}
