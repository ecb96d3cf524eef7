/*
 * Static lifecycle hooks for the host activity. All of them are empty except onDestroy, which asks
 * the MiCommplatform SDK instance to run its app-exit flow and, depending on the code its callback
 * returns, ends the process.
 */
package com.dalrevex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class UnionManager {

    public static void initSdk(Application application) {

    }

    public static void init(Activity activity) {

    }

    public static void onResume(Activity activity) {

    }

    public static void onDestroy(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, code -> {
            // the process is killed only for exit code 10001
            if (code == 10001) {
                // killProcess with the process's own pid ends the whole app process, not only the
                // activity passed in.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
    public static void onActivityResult(View view,Activity activity,int requestCode, int resultCode, Intent data) {

    }
}
