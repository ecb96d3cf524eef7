/*
 * Fans out analytics and ad lifecycle callbacks to a set of IEvent sinks and counts ad displays
 * per ad type. A caller runs init on the shared instance with the sinks. After that, each IEvent
 * method loops over that list in registration order and calls the same method with the same
 * arguments. Six display callbacks also bump a persisted per-type counter through AdSp after
 * forwarding, which needs the Context stored by init. No method returns data from the sinks;
 * debugMode returns this for chaining.
 */
package com.example.feature_event;

import android.content.Context;

import com.example.feature_event.common.AdSp;
import com.example.feature_event.common.AdSp.AdType;
import com.example.feature_event.common.IEvent;
import com.example.feature_event.oLab.EventOLab;
import com.example.feature_event.thingking.EventTk;
import com.tapque.analytics.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class EventManager implements IEvent{

    /**
     * Filled with one EventOLab and one EventTk when the class loads; the forwarding methods read
     * internalIEventList instead, so these objects receive events only if a caller passes them to
     * init.
     */
    public static final List<IEvent> standardIEventList = new ArrayList<>();
    /**
     * Holds the sinks from the latest init call, in argument order; every forwarding loop walks
     * this list, so an empty list makes the callbacks do nothing except the counter updates.
     */
    private final List<IEvent> internalIEventList = new ArrayList<>();
    /**
     * Set by init and handed to AdSp on each counted display; it stays null until init runs, so a
     * counted callback before init fails when AdSp asks it for the application context.
     */
    public Context mContext;
    /**
     * Eagerly created shared instance; the default constructor is public, so other instances can
     * still be made.
     */
    public static EventManager instance= new EventManager();
    static {
        standardIEventList.add(new EventOLab());
        standardIEventList.add(new EventTk());
    }
    /**
     * Replaces any earlier sinks rather than adding to them, then runs internalInit on each sink
     * in order, after DeviceUtil has been set up; calling it with no events leaves an empty list.
     */
    public void init(Context context,IEvent... events) {
        mContext = context;
        DeviceUtil.init(context);
        // Clearing first makes a repeated init replace the sinks instead of delivering every
        // callback twice.
        internalIEventList.clear();
        internalIEventList.addAll(Arrays.asList(events));
        for (IEvent item:events) {
            item.internalInit(context);
        }
    }


    /**
     * Left empty: the manager's own setup happens in init, which takes the sink list this method
     * cannot receive.
     */
    @Override
    public void internalInit(Context context) {

    }

    /**
     * Forwards the flag to every sink; each sink's return value is ignored and the manager itself
     * is returned.
     */
    @Override
    public IEvent debugMode(boolean debug) {

       for (IEvent item:internalIEventList) {
            item.debugMode(debug);
        }
        return this;
    }

    /**
     * Passes the same JSONObject instance to every sink, so a sink that changes it affects what
     * later sinks see.
     */
    @Override
    public void reportCustomEvent(String eventName, JSONObject eventArgs) {
        for (IEvent item:internalIEventList) {
            item.reportCustomEvent(eventName,eventArgs);
        }
    }

    /**
     * Forwards the start-up call only; unlike init it does not touch internalIEventList or
     * mContext.
     */
    @Override
    public void onInit(Context context,String rootUrl) {
        for (IEvent item:internalIEventList) {
            item.onInit(context,rootUrl);
        }
    }

    @Override
    public void onInitSuc() {
        for (IEvent item:internalIEventList) {
            item.onInitSuc();
        }
    }

    @Override
    public void onInitFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onInitFailed(reason);
        }
    }

    @Override
    public void onBannerLoaded() {
        for (IEvent item:internalIEventList) {
            item.onBannerLoaded();
        }
    }

    @Override
    public void onBannerLoadFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onBannerLoadFailed(reason);
        }
    }

    /**
     * Counted display: forwards first, then increments the BANNER counter, so a sink reading AdSp
     * during its callback sees the previous total; for example a stored 3 becomes 4 under key ad2.
     */
    @Override
    public void onBannerImpression() {
        for (IEvent item:internalIEventList) {
            item.onBannerImpression();
        }
        AdSp.setADShowNum(mContext,AdType.BANNER);
    }

    @Override
    public void onBannerClick() {
        for (IEvent item:internalIEventList) {
            item.onBannerClick();
        }
    }

    @Override
    public void onInterstitialTrigger() {
        for (IEvent item:internalIEventList) {
            item.onInterstitialTrigger();
        }
    }

    @Override
    public void onInterstitialLoadFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onInterstitialLoadFailed(reason);
        }
    }

    @Override
    public void onInterstitialLoaded() {
        for (IEvent item:internalIEventList) {
            item.onInterstitialLoaded();
        }
    }
    /**
     * Increments the INTERSTITIAL counter (key ad1) after all sinks have run; a sink that throws
     * stops the loop and the count is skipped.
     */
    @Override
    public void onInterstitialImpression() {
        for (IEvent item:internalIEventList) {
            item.onInterstitialImpression();
        }
        AdSp.setADShowNum(mContext,AdType.INTERSTITIAL);
    }

    @Override
    public void onInterstitialClick() {
        for (IEvent item:internalIEventList) {
            item.onInterstitialClick();
        }
    }

    @Override
    public void onInterstitialClose() {
        for (IEvent item:internalIEventList) {
            item.onInterstitialClose();
        }
    }

    @Override
    public void onIntersPageTrigger() {
        for (IEvent item:internalIEventList) {
            item.onIntersPageTrigger();
        }
    }

    @Override
    public void onIntersPageLoadFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onIntersPageLoadFailed(reason);
        }
    }

    @Override
    public void onIntersPageLoaded() {
        for (IEvent item:internalIEventList) {
            item.onIntersPageLoaded();
        }
    }

    /**
     * Counts an INTERSPAGE display under key ad4 once the sinks have been told.
     */
    @Override
    public void onIntersPageImpression() {
        for (IEvent item:internalIEventList) {
            item.onIntersPageImpression();
        }
        AdSp.setADShowNum(mContext,AdType.INTERSPAGE);
    }

    @Override
    public void onIntersPageClick() {
        for (IEvent item:internalIEventList) {
            item.onIntersPageClick();
        }
    }

    @Override
    public void onIntersPageClose() {
        for (IEvent item:internalIEventList) {
            item.onIntersPageClose();
        }
    }

    @Override
    public void onRewardVideoLoaded() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoLoaded();
        }
    }

    @Override
    public void onRewardVideoTrigger() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoTrigger();
        }
    }

    /**
     * For reward video the open callback, not onRewardVideoImpression, is the one that increments
     * the REWARD counter (key ad0).
     */
    @Override
    public void onRewardVideoOpen() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoOpen();
        }
        AdSp.setADShowNum(mContext,AdType.REWARD);
    }

    @Override
    public void onRewardVideoImpression() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoImpression();
        }
    }

    @Override
    public void onRewardVideoClick() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoClick();
        }
    }

    @Override
    public void onRewardVideoClose() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoClose();
        }
    }

    @Override
    public void onRewardVideoComplete() {
        for (IEvent item:internalIEventList) {
            item.onRewardVideoComplete();
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onRewardedVideoAdShowFailed(reason);
        }
    }

    @Override
    public void onSplashTrigger() {
        for (IEvent item:internalIEventList) {
            item.onSplashTrigger();
        }
    }

    @Override
    public void onSplashAdLoad() {
        for (IEvent item:internalIEventList) {
            item.onSplashAdLoad();
        }
    }

    @Override
    public void onSplashAdLoadFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onSplashAdLoadFailed(reason);
        }
    }

    @Override
    public void onSplashAdClicked() {
        for (IEvent item:internalIEventList) {
            item.onSplashAdClicked();
        }
    }

    /**
     * Increments the SPLASH counter (key ad5) after forwarding.
     */
    @Override
    public void onSplashAdShowed() {
        for (IEvent item:internalIEventList) {
            item.onSplashAdShowed();
        }
        AdSp.setADShowNum(mContext,AdType.SPLASH);
    }

    @Override
    public void onSplashAdShowFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onSplashAdShowFailed(reason);
        }
    }

    @Override
    public void onSplashAdDismissed() {
        for (IEvent item:internalIEventList) {
            item.onSplashAdDismissed();
        }
    }

    @Override
    public void onNativeAdLoad() {
        for (IEvent item:internalIEventList) {
            item.onNativeAdLoad();
        }
    }

    /**
     * This overload carries a message; it forwards to the sinks' one-argument onNativeAdLoad and
     * does no counting.
     */
    @Override
    public void onNativeAdLoad(String msg) {
        for (IEvent item:internalIEventList) {
            item.onNativeAdLoad(msg);
        }
    }

    @Override
    public void onNativeAdFailed(String reason) {
        for (IEvent item:internalIEventList) {
            item.onNativeAdFailed(reason);
        }
    }

    @Override
    public void onNativeAdClicked() {
        for (IEvent item:internalIEventList) {
            item.onNativeAdClicked();
        }
    }

    /**
     * Counts a NATIVE display under key ad3 after forwarding.
     */
    @Override
    public void onNativeAdShowed() {
        for (IEvent item:internalIEventList) {
            item.onNativeAdShowed();
        }
        AdSp.setADShowNum(mContext,AdType.NATIVE);
    }

    @Override
    public void onNativeAdClosed() {
        for (IEvent item:internalIEventList) {
            item.onNativeAdClosed();
        }
    }

    @Override
    public void onNativeAdTrigger() {
        for (IEvent item:internalIEventList) {
            item.onNativeAdTrigger();
        }
    }

    /**
     * Forwards the key and message pair unchanged to every sink.
     */
    @Override
    public void keyEventReport(String key, String msg) {
        for (IEvent item:internalIEventList) {
            item.keyEventReport(key,msg);
        }
    }
}
