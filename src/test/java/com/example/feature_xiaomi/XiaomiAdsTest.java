/*
 * Drives each ad class of this package on an activity that has gone through consent, and checks
 * what the engine received through TestGame.engineMessages, the views placed in the content, the
 * analytics log lines and the AdSp counters. Loads and shows complete on the main looper, so each
 * test idles between a request and any check of its result. Each test gets a new activity and,
 * under Robolectric, empty preferences.
 */
package com.example.feature_xiaomi;

import static com.example.TestGame.engineMessages;
import static com.example.TestGame.idle;
import static com.example.TestGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.TestGame;
import com.example.feature_event.common.AdSp;
import com.xiaomi.ad.mediation.MMAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XiaomiAdsTest {
    private Activity activity;

    @Before
    public void startGame() {
        // The SDKs are started here, before any ad object is created.
        activity = TestGame.startWithConsent();
    }

    /**
     * The frame that setContentView and addContentView fill; the ad containers are found among its
     * children.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerShowsAtTheBottomOnceIn40SecondsAndHides() {
        Banner banner = new Banner(activity);
        banner.showBanner(false);
        idle();
        // The banner's container is taken to be the last child added to the content.
        ViewGroup container = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("BANNER_LOADED", "BANNER_IMPRESSION"), engineMessages());

        // A second show on a showing banner keeps the bottom-centre gravity and sends no new
        // engine message, so the count stays at two.
        banner.showBanner(true);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(2, engineMessages().size());

        // Hiding empties the container but leaves the container itself in place.
        banner.hideBanner();
        idle();
        assertEquals(0, container.getChildCount());

        // Calling the render-failure callback directly sends BANNER_FAILED as the third message.
        banner.onAdRenderFail(1, "render failed");
        assertEquals("BANNER_FAILED", engineMessages().get(2));

        // Hidden before its load finished: after idling, the last container holds no view and no
        // engine message was added, so the count stays at 3.
        Banner hiddenWhileLoading = new Banner(activity);
        hiddenWhileLoading.showBanner(false);
        hiddenWhileLoading.hideBanner();
        idle();
        assertEquals(0, ((ViewGroup) content().getChildAt(content().getChildCount() - 1)).getChildCount());
        assertEquals(3, engineMessages().size());
    }

    @Test
    public void interstitialOpensClosesIsCountedAndLoadsAgain() {
        Inter inter = new Inter(activity);
        idle();
        assertTrue(inter.hasInter());
        inter.showInter();
        idle();
        // One show opens and closes within a single idle, sending two messages, and raises the
        // interstitial counter to 1.
        assertEquals(Arrays.asList("INTERSTITIAL_OPEN", "INTERSTITIAL_CLOSE"), engineMessages());
        assertEquals(1, AdSp.getADShowNum(activity, AdSp.AdType.INTERSTITIAL));
        assertTrue(logs("Analytics").contains("interstitial_trigger null"));

        // A second show works without an explicit reload, bringing the total to four messages.
        inter.showInter();
        idle();
        assertEquals(4, engineMessages().size());

        inter.onFullScreenInterstitialAdLoadError(new MMAdError("no fill"));
        assertEquals("INTERSTITIAL_FAILED", engineMessages().get(4));

        idle();
        // After a render failure hasInter is false until the next idle completes a fresh load.
        inter.onAdRenderFail(null, 1, "render failed");
        assertEquals("INTERSTITIAL_PLAY_ERROR", engineMessages().get(5));
        assertFalse(inter.hasInter());
        idle();
        assertTrue(inter.hasInter());
    }

    @Test
    public void nativeAdLandsInTheContainerClosesAndRefills() {
        Native nativeAd = new Native(activity);
        idle();
        assertTrue(nativeAd.hasNative());
        FrameLayout container = new FrameLayout(activity);
        TextView cta = new TextView(activity);
        // An array so the lambda can change the flag; lambdas capture only effectively final
        // locals.
        boolean[] closed = {false};
        nativeAd.showNativeAd(container, cta, () -> closed[0] = true);
        idle();

        View adView = container.getChildAt(0);
        // Title and description are filled from the loaded ad into the inflated layout, while the
        // call-to-action text goes into the passed TextView.
        assertEquals("Ad xm_native_unit", ((TextView) adView.findViewById(R.id.view_title)).getText().toString());
        assertEquals("240x240 native ad", ((TextView) adView.findViewById(R.id.view_desc)).getText().toString());
        assertEquals("Open", cta.getText().toString());
        assertEquals(View.GONE, adView.findViewById(R.id.close_iv_fake).getVisibility());
        adView.findViewById(R.id.close_iv).performClick();
        assertTrue(closed[0]);
        closed[0] = false;
        // After destroyCurrent, a click on the ad view no longer runs the close callback.
        nativeAd.destroyCurrent();
        adView.findViewById(R.id.view_ad_view).performClick();
        assertFalse(closed[0]);
        // One impression counted, and hasNative is true again because a new ad was loaded.
        assertEquals(1, AdSp.getADShowNum(activity, AdSp.AdType.NATIVE));
        assertTrue(nativeAd.hasNative());
    }

    @Test
    public void fakeCloseShowsOnEveryThirdNativeView() {
        Native nativeAd = new Native(activity);
        FrameLayout container = new FrameLayout(activity);
        int[] fakeVisibility = new int[6];
        // Each show adds a new child to the same container, so view i is at index i; the idle
        // first lets the refill load land.
        for (int i = 0; i < fakeVisibility.length; i++) {
            idle();
            nativeAd.showNativeAd(container, null, null);
            fakeVisibility[i] = container.getChildAt(i).findViewById(R.id.close_iv_fake).getVisibility();
        }
        int gone = View.GONE;
        int shown = View.VISIBLE;
        // The fake close is visible on the second and fifth views and hidden on the others.
        assertEquals(Arrays.toString(new int[]{gone, shown, gone, gone, shown, gone}), Arrays.toString(fakeVisibility));
    }

    @Test
    public void rewardVideoPlaysThroughAndLoadsTheNext() {
        Reward reward = new Reward(activity);
        idle();
        assertTrue(reward.hasRewardVideo());
        reward.showRewardVideo(activity, "tool");
        idle();
        // The whole play-through happens in one idle and ends with REWARD_LOADED for the next
        // video.
        assertEquals(Arrays.asList("REWARD_LOADED", "REWARD_SHOW", "REWARD_OPEN", "REWARD_COMPLETE", "REWARD_CLOSE", "REWARD_LOADED"),
                engineMessages());
        assertTrue(logs("Analytics").contains("reward_trigger null"));
    }

    @Test
    public void rewardVideoAskedBeforeItIsReadyToastsAndAnswersFalse() {
        Reward reward = new Reward(activity);
        // Asked before the load finishes: answers false and shows a toast whose text is matched
        // exactly.
        assertFalse(reward.hasRewardVideo());
        assertEquals("广告正在加载,请稍等...", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(reward.hasRewardVideo());
    }

    @Test
    public void splashCoversTheActivityUntilItEnds() {
        Splash splash = new Splash(activity);
        int before = content().getChildCount();
        splash.requestAd();
        // A second request while the splash is up adds no second container.
        splash.requestAd();
        assertEquals(before + 1, content().getChildCount());
        assertNotNull(activity.findViewById(R.id.splash_container));
        idle();
        assertTrue(logs("ThinkingManager").contains("sdk_ad_show kkad_splash_show"));

        // After three seconds the container is removed and the splash counter reads 1; a later
        // request adds it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.findViewById(R.id.splash_container));
        assertEquals(1, AdSp.getADShowNum(activity, AdSp.AdType.SPLASH));
        splash.requestAd();
        assertNotNull(activity.findViewById(R.id.splash_container));
    }
}
