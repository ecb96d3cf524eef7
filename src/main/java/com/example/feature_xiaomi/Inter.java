/*
 * Preloads and shows one full-screen interstitial. loadInter posts to the main thread, returns
 * early if the activity is invalid or a load is in flight, destroys the previous ad and asks the
 * loader for a new one, with this object receiving the result. showInter checks hasInter and shows
 * the cached ad with this object as the interaction listener. Closing or a render failure starts
 * the next load, so a fresh ad is requested after each display, and results go to the engine as
 * string messages.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.feature_event.EventManager;
import com.library.feature_util.Util;
import com.tapque.ads.AdsCallbackCenter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class Inter implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private MMFullScreenInterstitialAd interAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ready means the SDK has delivered interAd and it has not yet been closed, failed or
     * replaced.
     */
    private boolean isInterAdReady;
    /**
     * Prevents overlapping loads; it is set in loadInter and cleared by load success, load error
     * and render failure.
     */
    private boolean isInterLoading;
    private final String mInterId;

    private final Activity activity;

    public Inter(Activity activity) {
        this.activity = activity;
        mInterId = activity.getString(R.string.inter_id);
        // Preloading starts as soon as the object is built.
        loadInter();
    }

    /**
     * 预加载插屏
     */
    private void loadInter() {
        mHandler.post(() -> {
            // 校验 Activity 的有效性
            if (Util.isActivityInvalid(activity)) {
                return;
            }
            if (isInterLoading) {
                return;
            }
            // The old reference stays in interAd after destroy, so hasInter relies on
            // isInterAdReady, cleared next, to report no ad.
            if (interAd != null) {
                interAd.onDestroy();
            }
            isInterAdReady = false;
            isInterLoading = true;
            // The loader is created once and reused by every later load.
            if (mVerFullScreenInterstitialAd == null) {
                mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity, mInterId);
                mVerFullScreenInterstitialAd.onCreate(); // 创建后调用
            }
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Portrait size, 1080 wide by 1920 high, for the image and the view.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.setInsertActivity(activity);
            mVerFullScreenInterstitialAd.load(adConfig, this);
        });
    }

    public void showInter(){
        mHandler.post(() -> {
            // Calling hasInter here also counts a trigger event and can start a load when no ad is
            // ready.
            if (!hasInter()) return;
            // 校验 Activity 的有效性
            if (Util.isActivityInvalid(activity)) {
                return;
            }
            interAd.setInteractionListener(this);
            interAd.showAd(activity);
        });
    }
    /**
     * Every call reports a trigger to EventManager, including the one inside showInter. It may be
     * called off the main thread because loadInter posts its work.
     */
    public boolean hasInter() {
        EventManager.instance.onInterstitialTrigger();
        // Both conditions are needed: interAd stays non-null after loadInter destroys it, while
        // the flag is false until a new ad arrives.
        boolean hasAd = interAd != null && isInterAdReady;
        if (!hasAd) {
            loadInter();
        }
        return hasAd;
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        Util.printAdLog("==xm==inter", "onAdReady");
        isInterLoading = false;
        // Showing the ad does not clear this flag. It is reset when the ad closes or fails to
        // render.
        isInterAdReady = true;
        interAd = ad;
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        isInterLoading = false;
        Util.printAdLog("==xm==inter", "onAdFailed==" + error);
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_FAILED");
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Util.printAdLog("==xm==inter", "onAdShow");
        EventManager.instance.onInterstitialImpression();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_OPEN");
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLICK");
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Util.printAdLog("==xm==inter", "onAdClose");
        // The next ad starts loading before the close message is sent to the engine.
        loadInter();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLOSE");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
        isInterLoading = false;
        // The failed ad is no longer ready, and the next one is loaded in its place.
        isInterAdReady = false;
        loadInter();
        Util.printAdLog("==xm==inter", "onAdFailed==" + errorCode + "==" + errorMessage);
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_PLAY_ERROR");
    }
}
