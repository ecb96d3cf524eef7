/*
 * Declares the callbacks an analytics sink receives. They cover setup, a debug switch, custom
 * events, start-up results, a key and message report, and lifecycle steps for banner,
 * interstitial, interstitial page, reward video, splash and native ads. A dispatcher such as
 * EventManager forwards each call to implementations with its arguments unchanged.
 */
package com.example.feature_event.common;

import android.content.Context;

import org.json.JSONObject;

public interface IEvent {
     /**
      * EventManager.init calls this once for each sink as it registers the sinks, passing the
      * Context.
      */
     void internalInit(Context context);

    /**
     * Returns an IEvent so calls can be chained; EventManager ignores what its sinks return.
     */
    IEvent debugMode(boolean debug);

    void reportCustomEvent(String eventName, JSONObject eventArgs);

    void onInit(Context context,String rootUrl);

    void onInitSuc();

    void onInitFailed(String reason);

    void onBannerLoaded();

    void onBannerLoadFailed(String reason);

    void onBannerImpression();

    void onBannerClick();

    void onInterstitialTrigger();

    void onInterstitialLoadFailed(String reason);

    void onInterstitialLoaded();

    void onInterstitialImpression();

    void onInterstitialClick();

    void onInterstitialClose();

    void onIntersPageTrigger();

    void onIntersPageLoadFailed(String reason);

    void onIntersPageLoaded();

    void onIntersPageImpression();

    void onIntersPageClick();

    void onIntersPageClose();

    void onRewardVideoLoaded();

    void onRewardVideoTrigger();

    void onRewardVideoOpen();

    void onRewardVideoImpression();

    void onRewardVideoClick();

    void onRewardVideoClose();

    void onRewardVideoComplete();

    void onRewardedVideoAdShowFailed(String reason);

    void onSplashTrigger();

    void onSplashAdLoad();

    void onSplashAdLoadFailed(String reason);

    void onSplashAdClicked();

    void onSplashAdShowed();

    void onSplashAdShowFailed(String reason);

    void onSplashAdDismissed();

    void onNativeAdLoad();

    void onNativeAdLoad(String msg);

    void onNativeAdFailed(String reason);

    void onNativeAdClicked();

    void onNativeAdShowed();

    void onNativeAdClosed();

    void onNativeAdTrigger();

    void keyEventReport(String key, String msg);


}
