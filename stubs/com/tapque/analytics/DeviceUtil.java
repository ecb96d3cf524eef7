package com.tapque.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the publisher SDK's device information helper; it only notes that it was started.
 */
public class DeviceUtil {

    public static void init(Context context) {
        Log.i("DeviceUtil", "init " + context.getPackageName());
    }
}
