package com.tapque.analytics.thinking;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the publisher SDK's ThinkingData reporter: each event, with its name and
 * properties as given, is written to Logcat under the tag "ThinkingManager". Nothing is sent over
 * the network.
 */
public class ThinkingManager {
    private static final String TAG = "ThinkingManager";
    private static final ThinkingManager INSTANCE = new ThinkingManager();

    public static ThinkingManager instance() {
        return INSTANCE;
    }

    public void initThinkingData(Context context, String name, String appId, String serverUrl) {
        Log.i(TAG, "init " + name + " " + appId + " " + serverUrl);
    }

    public void logTaskEventWithPageAds(String page, String content, String action, boolean status, String json) {
        Log.i(TAG, "task " + page + " " + content + " " + action + " " + status + " " + json);
    }

    public void logShowEventWithPageAds(String page, String content, String action, String json) {
        Log.i(TAG, "show " + page + " " + content + " " + action + " " + json);
    }

    public void logClickEventWithPageAds(String page, String content, String action, String json) {
        Log.i(TAG, "click " + page + " " + content + " " + action + " " + json);
    }

    public void sdkAdShowCountAds(String action) {
        Log.i(TAG, "sdk_ad_show " + action);
    }

    public void logThinkingDataEvent(String eventName, JSONObject properties) {
        Log.i(TAG, eventName + " " + properties);
    }

    public void setThinkingDataDebugLog() {
        Log.i(TAG, "debug log on");
    }
}
