/*
 * Preloads one rewarded video and plays it on request. loadRewardVideo posts to the main thread,
 * returns early if the activity is invalid or a load is in flight, destroys any cached ad, builds
 * a new loader and requests one ad, with this object receiving the result. hasRewardVideo reports
 * whether an ad is cached and, when none is, shows a toast and starts a load. showRewardVideo
 * plays the cached ad. Events go to EventManager and the engine, and closing an ad starts the next
 * preload.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.feature_event.EventManager;
import com.library.feature_util.Util;
import com.tapque.ads.AdsCallbackCenter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class Reward implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener{

    private MMAdRewardVideo mAdRewardVideo;
    private MMRewardVideoAd rewardVideoAd;

    private final String mRewardId;
    private final Activity activity;
    /**
     * Guards against overlapping loads; it is cleared by load success, load error and onAdError.
     */
    private boolean rewardIsLoading;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Reward(Activity activity) {
        this.activity = activity;
        mRewardId = activity.getString(R.string.reward_id);
        loadRewardVideo();
    }

    /**
     * 预加载激励视频
     */
    private void loadRewardVideo() {
        mHandler.post(() -> {
            // 校验 Activity 的有效性
            if (Util.isActivityInvalid(activity)) {
                return;
            }
            if (rewardIsLoading) {
                return;
            }
            // Nulling the cached ad makes hasRewardVideo return false until the new ad arrives.
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
                rewardVideoAd = null;
            }
            rewardIsLoading = true;

            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            // Requests one reward per ad.
            adConfig.rewardCount = 1;
            adConfig.setRewardVideoActivity(activity);

            // A new loader is built and initialised for every load.
            mAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), mRewardId);
            mAdRewardVideo.onCreate();// 创建后调用
            mAdRewardVideo.load(adConfig, Reward.this);
        });
    }
    /**
     * 展示激励视频
     */
    public void showRewardVideo(Activity activity, String pos) {
        mHandler.post(() -> {
            AdsCallbackCenter.sendMessageToEngine("REWARD_SHOW");
            if (rewardVideoAd != null) {
                rewardVideoAd.setInteractionListener(this);
                rewardVideoAd.showAd(activity);
            }
        });
    }
    /**
     * 是否有激励视频
     */
    public boolean hasRewardVideo(){
        // 校验 Activity 的有效性
        if (Util.isActivityInvalid(activity)) {
            return false;
        }
        EventManager.instance.onRewardVideoTrigger();
        boolean hasAd = rewardVideoAd != null;
        if (!hasAd) {
            Toast.makeText(activity, "广告正在加载,请稍等...", Toast.LENGTH_SHORT).show();
            loadRewardVideo();
        }
        return hasAd;
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        // 广告加载成功回调，缓存广告对象以便展示
        Util.printAdLog("==xm==reward", "onAdReady");
        rewardIsLoading = false;
        EventManager.instance.onRewardVideoLoaded();
        AdsCallbackCenter.sendMessageToEngine("REWARD_LOADED");
        // The ad stays cached until loadRewardVideo replaces it, which happens after the ad is
        // closed.
        rewardVideoAd = ad;
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
        // 广告加载失败回调，请查看error中的错误信息。
        rewardIsLoading = false;
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        Util.printAdLog("==xm==reward", "onAdFailed==" + error);
    }

    @Override
    public void onAdShown(MMRewardVideoAd ad) {
        // 广告展示回调
        EventManager.instance.onRewardVideoImpression();
        AdsCallbackCenter.sendMessageToEngine("REWARD_OPEN");
    }

    @Override
    public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
        // 广告奖励信息回调
    }

    @Override
    public void onAdClicked(MMRewardVideoAd ad) {
        // 广告点击回调
        EventManager.instance.onRewardVideoClick();
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLICK");
    }

    /**
     * The loading flag is cleared here, but the cached ad stays in rewardVideoAd.
     */
    @Override
    public void onAdError(MMRewardVideoAd ad, MMAdError error) {
        // 广告展示失败回调
        rewardIsLoading = false;
        EventManager.instance.onRewardedVideoAdShowFailed(error.errorMessage);
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        Util.printAdLog("==xm==reward", "onAdFailed==" + error);
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd ad) {
        // 广告跳过回调
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd ad) {
        // 广告播放完成回调
        EventManager.instance.onRewardVideoComplete();
        AdsCallbackCenter.sendMessageToEngine("REWARD_COMPLETE");
    }

    @Override
    public void onAdClosed(MMRewardVideoAd ad) {
        // 广告关闭回调
        EventManager.instance.onRewardVideoClose();
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLOSE");
        // The next ad starts loading once the current one closes.
        loadRewardVideo();
    }
}
