/*
 * Shows one banner ad from the mediation SDK inside a FrameLayout that is added to the activity's
 * content view, centred at the top or the bottom. showBanner accepts at most one call per 40
 * seconds, then on the main thread re-parents the container and starts a load. The load callback
 * keeps the first returned ad and shows it with this object as the action listener, whose
 * callbacks send impression, click and failure messages to the engine. isBannerHidden is shared
 * between hideBanner and the load callback, so a load that finishes after a hide destroys its ad
 * instead of showing it.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.library.feature_util.Util;
import com.tapque.ads.AdsCallbackCenter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * @description 小米banner广告
 */
public class Banner implements MMBannerAd.AdBannerActionListener{

    /**
     * View changes are posted through this main-looper handler so they run on the UI thread, and
     * in the order they were posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final String mBannerId;
    private final Activity activity;
    private ViewGroup bannerContainer;
    private MMBannerAd mBannerAd;
    private MMAdBanner mAdBanner;
    /**
     * Set by hideBanner's task and cleared by showBanner's task, then read when a load completes.
     */
    private boolean isBannerHidden;

    /**
     * Time in milliseconds of the last accepted showBanner call; starting at 0 lets the first call
     * through.
     */
    private long lastShowTime = 0;

    public Banner(Activity activity) {
        this.activity = activity;
        mBannerId = activity.getString(R.string.banner_id);
        mAdBanner = new MMAdBanner(activity.getApplication(), mBannerId);
    }

    /**
     * 展示banner
     * @param isTop 是否在顶部
     */
    public void showBanner(boolean isTop) {
        // Example: with an accepted call at 100000 ms, a call at 130000 gives 30000 < 40000 and is
        // dropped, while one at 140000 passes. The time is stored before the id check, so a call
        // with an empty id still starts the 40 s window.
        if (System.currentTimeMillis() - lastShowTime < 40000) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(mBannerId)) {
            return;
        }

        // The container is built once and reused; its MATCH_PARENT width is replaced by lpFrame
        // when it is added.
        if (bannerContainer == null) {
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerContainer = new FrameLayout(activity);
            bannerContainer.setLayoutParams(adParams);
        }

        // New params are built on each call so that one container can move between the top and the
        // bottom.
        FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (isTop) {
            lpFrame.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            lpFrame.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        mHandler.post(() -> {
            // A view that already has a parent cannot be added again, so it is detached first;
            // this also lets a repeated call move the banner.
            if (bannerContainer.getParent() != null) {
                ((ViewGroup)bannerContainer.getParent()).removeView(bannerContainer);
            }
            activity.addContentView(bannerContainer, lpFrame);
            isBannerHidden = false;
            showBanner(activity, bannerContainer);
        });
    }

    /**
     * 关闭banner
     */
    public void hideBanner() {
        // This clears the views and releases the ad, and a load still pending is dropped when it
        // arrives. The empty container stays attached and the 40 s timer is not reset.
        mHandler.post(() -> {
            isBannerHidden = true;
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
        });
    }

    /**
     * Starts a load into the container; it is reached only from the posted task, so it runs on the
     * main thread.
     */
    private void showBanner(final Activity activity, final ViewGroup container){
        // 校验 Activity 的有效性
        if (Util.isActivityInvalid(activity)) {
            return;
        }
            // The previous ad is destroyed and the container emptied before the new load renders
            // into it.
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
            container.removeAllViews();
            // The container and activity are handed to the SDK, which renders the banner into that
            // container.
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;
            adConfig.viewWidth = 600;
            adConfig.viewHeight = 90;
            adConfig.setBannerContainer(container);
            adConfig.setBannerActivity(activity);
            mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoaded(List<MMBannerAd> ads) {
                    // 广告加载成功，需判断响应内是否存在广告
                    if (ads != null && ads.size() > 0) {
                        if (isBannerHidden) {
                            ads.get(0).destroy();
                            return;
                        }
                        mBannerAd = ads.get(0);
                        Util.printAdLog("==xm==banner", "onAdReady");
                        AdsCallbackCenter.sendMessageToEngine("BANNER_LOADED");
                        // Passing Banner.this routes the show, click, dismiss and render-fail
                        // events to the methods below.
                        mBannerAd.show(Banner.this);
                    }
                }

                @Override
                public void onBannerAdLoadError(MMAdError error) {
                    // 广告加载失败
                    Util.printAdLog("==xm==banner", error);
                    AdsCallbackCenter.sendMessageToEngine("BANNER_FAILED");
                }
            });
    }

    @Override
    public void onAdShow() {
        Util.printAdLog("==xm==banner", "onAdShow");
        AdsCallbackCenter.sendMessageToEngine("BANNER_IMPRESSION");
    }

    @Override
    public void onAdClicked() {
        AdsCallbackCenter.sendMessageToEngine("BANNER_CLICK");
    }

    @Override
    public void onAdDismissed() {
        // 广告展示被关闭
    }

    /**
     * A render failure sends the same BANNER_FAILED message as a load failure.
     */
    @Override
    public void onAdRenderFail(int errorCode, String errorMessage) {
        Util.printAdLog("==xm==banner", errorMessage);
        AdsCallbackCenter.sendMessageToEngine("BANNER_FAILED");
    }

}
