/*
 * Holds small static helpers for the ad code: log calls, an activity liveness check, reading
 * manifest meta-data, the installed version code, and a foreground check for the app's own
 * process. The two printLog methods have empty bodies, so every log call here ends without output.
 * getPackageVersionCode supplies the number that SPFUtil compares with the remote aev value.
 */
package com.library.feature_util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class Util {
    public static void printLog(Object msg) {
    }

    public static void printLog(String tag, Object msg) {
    }

    /**
     * msg.toString() runs before the empty printLog, so a null msg throws NullPointerException
     * even though nothing is logged.
     */
    public static void printAdLog(Object msg) {
        printLog("Ads==", msg.toString());
    }

    public static void printAdLog(String tag, Object msg) {
        printLog("Ads==" + tag, msg.toString());
    }

    public static boolean isActivityInvalid(Activity activity) {
        // A null activity counts as invalid.
        return activity == null || activity.isDestroyed();
    }

    public static <T> String getValueFromManifest(Context context, String name, Class<T> vType) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                // An int entry goes through Bundle.getInt with default 0, so a missing int key
                // returns "0". Absent meta-data, any other type or any exception returns "".
                if (int.class.equals(vType)) {
                    return String.valueOf(metaData.getInt(name, 0));
                } else if (String.class.equals(vType)) {
                    return metaData.getString(name, "");
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取当前版本
     */
    public static int getPackageVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        //获取packageinfo
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns 0 if the package lookup fails. With aev 0, that makes SPFUtil's enable check
            // true.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        // A null process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
