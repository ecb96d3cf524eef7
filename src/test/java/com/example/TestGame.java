package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs the game as a player does, and reads what the stand-ins of the engine ("Unity") and of the
 * analytics SDKs ("Analytics", "ThinkingManager") recorded in Logcat.
 */
public final class TestGame {
    private static final String ENGINE_PREFIX = "AdsCallbackCenter.OnAdsMessage(";

    private TestGame() {
    }

    /**
     * Launches UnityPlayerActivity and agrees to the privacy popup, which starts the SDKs.
     */
    public static UnityPlayerActivity startWithConsent() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_permission_access).performClick();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The ad messages the engine received, in order.
     */
    public static List<String> engineMessages() {
        return logs("Unity").stream()
                .filter(message -> message.startsWith(ENGINE_PREFIX))
                .map(message -> message.substring(ENGINE_PREFIX.length(), message.length() - 1))
                .collect(Collectors.toList());
    }
}
