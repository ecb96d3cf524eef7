/*
 * Loads an opening ad and shows it in a full-screen overlay over the activity. requestAd inflates
 * ad_splash, adds it to the content view and passes its splash_container to a new MMAdSplash
 * loader. A click, skip, dismiss or error removes the overlay through removeSplash, which also
 * clears splashLoading. That flag stops a second overlay from being stacked while one is up.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.example.feature_event.EventManager;
import com.library.feature_util.Util;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

/**
 * @description 开屏广告
 */
public class Splash {

    private final Activity mActivity;
    private final String splashId;
    /**
     * Set when a request starts and cleared only by removeSplash.
     */
    private boolean splashLoading = false;

    public Splash(Activity activity) {
        mActivity = activity;
        splashId = mActivity.getString(R.string.splash_id);
    }

    /**
     * 加载并展示开屏广告
     */
    public void requestAd() {
        // 校验 Activity 的有效性
        if (Util.isActivityInvalid(mActivity)) {
            return;
        }
        // While an overlay is up, further requests are ignored.
        if (splashLoading) {
            return;
        }
        EventManager.instance.onSplashTrigger();
        splashLoading = true;
        MMAdSplash splashAd = new MMAdSplash(mActivity, splashId);
        MMAdConfig splashAdConfig = new MMAdConfig();
        splashAdConfig.supportDeeplink = true;
        // Landscape size, 1920 wide by 1080 high, for the image and the view.
        splashAdConfig.imageHeight = 1080;
        splashAdConfig.imageWidth = 1920;
        splashAdConfig.viewWidth = 1920;
        splashAdConfig.viewHeight = 1080;
        splashAdConfig.splashAdTimeOut = 3000;
        splashAdConfig.setSplashActivity(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.ad_splash, null);
        ViewGroup container = view.findViewById(R.id.splash_container);
        splashAdConfig.setSplashContainer(container);
        splashAdConfig.sloganColor = Color.WHITE;
        // The overlay is added before the load so that the container is already in the view
        // hierarchy when the SDK renders into it.
        mActivity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        splashAd.load(splashAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            // Showing the ad leaves the overlay in place; only the callbacks below remove it.
            public void onAdShow() {
                // 开屏广告展示回调
                Util.printAdLog("==xm==splash", "onAdShow");
                EventManager.instance.onSplashAdShowed();
            }

            public void onAdClicked() {
                // 开屏广告点击回调
                Util.printAdLog("==xm==splash", "onAdClicked");
                removeSplash(view);
            }

            public void onAdSkip() {
                // 开屏广告跳过回调
                Util.printAdLog("==xm==splash", "onAdSkip");
                removeSplash(view);

            }

            public void onAdDismissed() {
                // 开屏广告关闭回调
                Util.printAdLog("==xm==splash", "onAdDismissed");
                removeSplash(view);
            }

            public void onError(MMAdError error) {
                // 开屏广告展现过程中发生错误回调
                Util.printAdLog("==xm==splash", "onError");
                removeSplash(view);
            }
        });
    }

    /**
     * The parent check makes repeat calls harmless: if a click and then a dismiss both arrive, the
     * second call finds no parent and only resets the flag.
     */
    private void removeSplash(View splashView) {
        ViewParent parent = splashView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(splashView);
        }
        splashLoading = false;
    }
}
