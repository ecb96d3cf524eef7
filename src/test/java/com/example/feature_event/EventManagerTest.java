/*
 * Checks how EventManager fans callbacks out to the standard sinks by reading the log lines they
 * write under the "Analytics" and "ThinkingManager" tags. Each test starts with a fresh init using
 * the standard sink list and an emptied log, so assertions see only that test's calls. Besides
 * messages, the tests read the per-type show counters in AdSp and the numbered counters written by
 * SPFUtil.
 */
package com.example.feature_event;

import static com.example.TestGame.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.feature_event.common.AdSp;
import com.example.feature_event.common.IEvent;
import com.library.feature_util.SPFUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    /**
     * Robolectric gives each test a new application, so the preferences behind the counters start
     * empty in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initWithTheStandardSinks() {
        // Clearing after init drops anything init itself logged.
        EventManager.instance.init(context, EventManager.standardIEventList.toArray(new IEvent[0]));
        ShadowLog.clear();
    }

    /**
     * Analytics and ThinkingManager messages together, in the order they were logged.
     */
    private static List<String> analytics() {
        // Both tags go into one list so the relative order of the two sinks can be asserted.
        return ShadowLog.getLogs().stream()
                .filter(item -> item.tag.equals("Analytics") || item.tag.equals("ThinkingManager"))
                .map(item -> item.tag + ": " + item.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void callbacksReachEverySinkInOrderAndImpressionsAreCounted() {
        EventManager.instance.onBannerImpression();
        EventManager.instance.onBannerClick();
        EventManager.instance.debugMode(true);
        // ThinkingManager is logged before Analytics for each callback; an impression gives two
        // ThinkingManager lines, a click one, and debugMode(true) one line per sink.
        assertEquals(Arrays.asList(
                "ThinkingManager: sdk_ad_show kkad_banner_show",
                "ThinkingManager: show ad content impression {\"ad_type\":\"banner\"}",
                "Analytics: banner_show null",
                "ThinkingManager: click ad content adclick {\"ad_type\":\"banner\"}",
                "Analytics: banner_click null",
                "ThinkingManager: debug log on",
                "Analytics: debug log on"), analytics());
        // Only the impression raises the banner counter; the click does not, and other types stay
        // at 0.
        assertEquals(1, AdSp.getADShowNum(context, AdSp.AdType.BANNER));
        assertEquals(0, AdSp.getADShowNum(context, AdSp.AdType.NATIVE));
    }

    @Test
    public void taskEventsCarryStatusTechAndErrorCode() throws Exception {
        // The channel argument ends up in the JSON payload of the adstart task event.
        EventManager.instance.onInit(context, "xiaomi");
        EventManager.instance.onInitFailed("timeout");
        EventManager.instance.onInterstitialLoaded();
        // A null reason still yields a failed result line; the payload then has no errorcode key.
        EventManager.instance.onBannerLoadFailed(null);
        EventManager.instance.onRewardedVideoAdShowFailed("e1");
        // The expected list has five lines, so debugMode(false) adds nothing, and these task
        // events reach no Analytics line.
        EventManager.instance.debugMode(false);
        assertEquals(Arrays.asList(
                "task ad content adstart true {\"channel\":\"xiaomi\"}",
                "task ad content adresult false {\"errorcode\":\"timeout\"}",
                "task ad content result true {\"tech\":\"1\",\"ad_type\":\"inter\"}",
                "task ad content result false {\"tech\":\"1\",\"ad_type\":\"banner\"}",
                "task ad content error false {\"errorcode\":\"e1\",\"tech\":\"1\",\"ad_type\":\"reward\"}"),
                logs("ThinkingManager"));
        assertTrue(logs("Analytics").isEmpty());

        EventManager.instance.onInitSuc();
        // Index 5 is the sixth ThinkingManager line, the one onInitSuc adds after the five above.
        String success = logs("ThinkingManager").get(5);
        assertTrue(success.startsWith("task ad content adresult false "));
        // The JSON part starts at the first brace; its duration depends on elapsed time, so only
        // the range [0, 60) is checked.
        double duration = new JSONObject(success.substring(success.indexOf('{'))).getDouble("duration");
        assertTrue(duration >= 0 && duration < 60);
    }

    @Test
    public void rewardShowsAreCountedOnOpenOnly() {
        // For rewarded video the impression does not count; only the open does, whereas each
        // interstitial impression counts, giving 2.
        EventManager.instance.onRewardVideoImpression();
        assertEquals(0, AdSp.getADShowNum(context, AdSp.AdType.REWARD));
        EventManager.instance.onRewardVideoOpen();
        EventManager.instance.onInterstitialImpression();
        EventManager.instance.onInterstitialImpression();
        assertEquals(1, AdSp.getADShowNum(context, AdSp.AdType.REWARD));
        assertEquals(2, AdSp.getADShowNum(context, AdSp.AdType.INTERSTITIAL));
        assertTrue(logs("Analytics").contains("reward_show null"));
    }

    @Test
    public void initAgainReplacesTheSinks() {
        EventManager.instance.init(context, EventManager.standardIEventList.toArray(new IEvent[0]));
        ShadowLog.clear();
        EventManager.instance.onNativeAdShowed();
        assertEquals(Collections.singletonList("native_show null"), logs("Analytics"));

        // With no sinks nothing more is logged, yet the native counter still goes from 1 to 2, so
        // counting does not depend on the sinks.
        EventManager.instance.init(context);
        EventManager.instance.onNativeAdShowed();
        assertEquals(1, logs("Analytics").size());
        assertEquals(2, AdSp.getADShowNum(context, AdSp.AdType.NATIVE));
    }

    @Test
    public void customAndKeyEventsReachTheirSdks() throws Exception {
        // The custom event reaches Analytics only, as name plus JSON; the key event gives
        // ThinkingManager the second key with an empty object and Analytics "tracking" plus the
        // first key.
        EventManager.instance.reportCustomEvent("level_up", new JSONObject().put("lv", 3));
        EventManager.instance.keyEventReport("key_a", "skey_a");
        assertEquals(Collections.singletonList("skey_a {}"), logs("ThinkingManager"));
        assertEquals(Arrays.asList("level_up {\"lv\":3}", "tracking key_a"), logs("Analytics"));
    }

    @Test
    public void adTypeImpressionsAndClicksAreNumbered() {
        // Each impression logs the type name with its running count; a click logs a numbered line
        // and then one carrying im_cnt, the impressions so far (2 for native, 1 for reward). The
        // raw banner key logs nothing.
        SPFUtil.recordAdTypeIm(context, SPFUtil.KEY_AD_TYPE_NATIVE);
        SPFUtil.recordAdTypeIm(context, SPFUtil.KEY_AD_TYPE_NATIVE);
        SPFUtil.recordAdTypeClick(context, SPFUtil.KEY_AD_TYPE_NATIVE);
        SPFUtil.recordAdTypeIm(context, SPFUtil.KEY_AD_TYPE_REWARD);
        SPFUtil.recordAdTypeClick(context, SPFUtil.KEY_AD_TYPE_REWARD);
        SPFUtil.recordAdTypeIm(context, "key_ad_type_banner");
        assertEquals(Arrays.asList(
                "native1 null", "native2 null", "native_click1 null", "native_click {\"im_cnt\":2}",
                "reward1 null", "reward_click1 null", "reward_click {\"im_cnt\":1}"), logs("Analytics"));
    }
}
