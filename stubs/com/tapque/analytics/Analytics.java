package com.tapque.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the publisher SDK's analytics: each event, with its name and properties as given,
 * is written to Logcat under the tag "Analytics". Nothing is sent over the network.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics instance() {
        return INSTANCE;
    }

    public void initThinkingData(Context context, String appId) {
        Log.i(TAG, "init " + appId);
    }

    public void logThinkingDataEvent(String eventName, JSONObject properties) {
        Log.i(TAG, eventName + " " + properties);
    }

    public void setTrackingEvent(String eventName) {
        Log.i(TAG, "tracking " + eventName);
    }

    public void setThinkingDataDebugLog() {
        Log.i(TAG, "debug log on");
    }
}
