package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Xiaomi game-center SDK's exit dialog. No dialog is shown: the answer is posted
 * to the main looper with exit code 10001 (the player confirmed the exit) unless setExitCode told
 * it another code.
 */
public class MiCommplatform {
    public static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private int exitCode = EXIT_CONFIRMED;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        int code = exitCode;
        new Handler(Looper.getMainLooper()).post(() -> listener.onExit(code));
    }

    public interface OnExitListener {
        void onExit(int code);
    }
}
