/*
 * Drives the whole app in one Robolectric run in the order a player meets it: launch and consent,
 * splash, banner, interstitial, rewarded video, native ad, then exit. After each step it drains
 * the main looper, so posted callbacks and load results land before the next step reads state.
 * Each ad is shown only when its has-check reports a loaded ad. At the end it prints whether
 * teardown killed the process and replays the captured log lines for the tags in PRINTED_TAGS.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.example.feature_xiaomi.Banner;
import com.example.feature_xiaomi.Inter;
import com.example.feature_xiaomi.Native;
import com.example.feature_xiaomi.Reward;
import com.example.feature_xiaomi.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start, not a test: runs the app under Robolectric (the Android host) as a player
 * and the engine's scripts would, then prints what the engine and the analytics SDKs received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Only log lines with exactly these tags are printed at the end; every other tag is skipped.
     */
    private static final List<String> PRINTED_TAGS = Arrays.asList("Unity", "Analytics", "ThinkingManager");

    /**
     * Runs each main-looper task that is due now; tasks posted with a delay stay queued until the
     * clock moves, as idleFor does for the splash.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        // setup() carries the activity through create, start and resume, so onCreate has already
        // posted the popup's show call.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        idle();
        // A fresh test app has no stored agreement, so onCreate took the popup branch and this
        // window exists.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("privacy popup shown: " + popup.isShowing());
        // Clicking the agree view stores the agreement and starts the SDKs; every ad call below
        // depends on that.
        popup.getContentView().findViewById(R.id.tv_permission_access).performClick();

        new Splash(activity).requestAd();
        // Advances the fake clock three seconds; XiaomiAdsTest expects the splash container to be
        // gone after the same wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        new Banner(activity).showBanner(false);
        idle();

        Inter inter = new Inter(activity);
        // Constructing starts a load, and this idle lets it finish before hasInter is asked.
        idle();
        if (inter.hasInter()) {
            inter.showInter();
        }
        idle();

        Reward reward = new Reward(activity);
        idle();
        if (reward.hasRewardVideo()) {
            reward.showRewardVideo(activity, "tool_reward");
        }
        idle();

        Native nativeAd = new Native(activity);
        idle();
        FrameLayout nativeContainer = new FrameLayout(activity);
        // The container is attached to the activity's content so the ad view placed in it belongs
        // to a window.
        activity.addContentView(nativeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (nativeAd.hasNative()) {
            // No call-to-action view is passed; closing the ad destroys the current one through
            // destroyCurrent.
            nativeAd.showNativeAd(nativeContainer, null, nativeAd::destroyCurrent);
        }
        idle();
        // Prints 0 when hasNative was false and nothing was shown.
        System.out.println("native ad views in its container: " + nativeContainer.getChildCount());

        activity.finish();
        // finish only marks the activity; the controller then drives pause, stop and destroy so
        // onDestroy actually runs.
        controller.pause().stop().destroy();
        idle();
        System.out.println("game center exit ended the process: " + ShadowProcess.wasKilled(Process.myPid()));

        // ShadowLog keeps every line of this run in logging order, so the output follows the
        // sequence of events.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (PRINTED_TAGS.contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
