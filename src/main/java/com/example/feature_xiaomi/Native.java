/*
 * Keeps a queue of loaded feed ads and renders one at a time into a container the caller supplies.
 * requestAd asks the SDK for one 240x240 ad and appends what arrives to feedAdList; hasNative and
 * showNativeAd call it again when the queue is empty. showNativeAd takes the oldest ad, inflates
 * v_native_ad, registers its views with the SDK and fills title, description, logo, call-to-action
 * text and media by pattern type. The shown ad is kept in curShowAd until destroyCurrent releases
 * it, and the caller's closeIconClick runs on a click of the visible close icon and on an ad
 * click.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.feature_event.EventManager;
import com.library.feature_util.SPFUtil;
import com.library.feature_util.Util;
import com.tapque.ads.AdsManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 信息流广告
 */
public class Native {

    /**
     * First in, first out: results are appended at the tail and pollFirst takes from the head.
     */
    private final LinkedList<MMFeedAd> feedAdList = new LinkedList<>();
    /**
     * Set only when rendering produced a view, and released by destroyCurrent.
     */
    private MMFeedAd curShowAd;

    private final MMAdFeed mmAdFeed;

    private final Activity mActivity;

    public Native(Activity activity) {
        mActivity = activity;
        String adId =  activity.getString(R.string.native_id);
        mmAdFeed = new MMAdFeed(mActivity, adId);
        // onCreate is called once, before any load.
        mmAdFeed.onCreate();
        requestAd();
    }

    public void requestAd(){
        //设置请求广告参数
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        // One ad per request, so each successful load adds one entry to the queue.
        adConfig.adCount = 1;
        adConfig.setFeedActivity(mActivity);

        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> adList) {
                Util.printAdLog("==xm==native", "onFeedAdLoaded==" + adList.size());
                feedAdList.addAll(adList);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Util.printAdLog("==xm==native", error);
            }
        });
    }

    /**
     * Each call reports a trigger to EventManager; an empty queue also starts a request, and the
     * ad arrives later, so this call still returns false.
     */
    public boolean hasNative() {
        EventManager.instance.onNativeAdTrigger();
        boolean hasAd = !feedAdList.isEmpty();
        if (!hasAd) {
            requestAd();
        }
        return hasAd;
    }

    public void destroyCurrent() {
        if (curShowAd != null) {
            curShowAd.destroy();
            curShowAd = null;
        }
    }

    public void showNativeAd(ViewGroup container, TextView replaceCtaView, Runnable closeIconClick) {
        // pollFirst returns null on an empty queue, in which case nothing is added to the
        // container.
        MMFeedAd ad = feedAdList.pollFirst();
        if (ad != null) {
            View adView = renderAd(ad, replaceCtaView, closeIconClick);
            // When rendering returns null, the polled ad has already left the queue and is not put
            // back.
            if (adView != null) {
                curShowAd = ad;
                container.addView(adView);
            }
        }
        // The queue is refilled once the last ad has been taken, ready for the next call.
        if (feedAdList.isEmpty()) {
            requestAd();
        }
    }

    /**
     * Returns the filled ad view, or null if the activity is no longer valid.
     */
    private View renderAd(MMFeedAd mmFeedAd, TextView replaceCtaView, Runnable closeIconClick) {
        // 校验 Activity 的有效性
        if (Util.isActivityInvalid(mActivity)) {
            return null;
        }
        // Inflated with no parent; showNativeAd adds it to the caller's container.
        View realAdView = LayoutInflater.from(mActivity).inflate(R.layout.v_native_ad, null);
        ImageView closeIv = realAdView.findViewById(R.id.close_iv);
        ImageView closeIvFake = realAdView.findViewById(R.id.close_iv_fake);
        // Called once for each view built, before the close icon is chosen.
        SPFUtil.recordNativeImV3(mActivity);
        //显示叉号
        if (AdsManager.instance().showFc(mActivity)) {
            closeIvFake.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.GONE);
        } else {
            closeIvFake.setVisibility(View.GONE);
            closeIv.setVisibility(View.VISIBLE);
            closeIv.setOnClickListener(view -> {
                if (closeIconClick != null) {
                    closeIconClick.run();
                }
            });
        }
        // view_ad_view is passed both as the click view and as the only entry of the ad view list.
        View clickView = realAdView.findViewById(R.id.view_ad_view);
        List<View> adViewList = new ArrayList<>();
        adViewList.add(clickView);

        // The caller's replacement view, when given, is registered in place of the layout's own
        // call-to-action view.
        List<View> ctaList = new ArrayList<>();
        TextView cta = realAdView.findViewById(R.id.view_ad_cta);
        if (replaceCtaView != null) {
            ctaList.add(replaceCtaView);
        } else {
            ctaList.add(cta);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        mmFeedAd.registerView(mActivity, (ViewGroup) realAdView, clickView, adViewList, ctaList,
                lp, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
                // 广告展示曝光
                Util.printAdLog("==xm==native", "onAdShown");
                EventManager.instance.onNativeAdShowed();
            }

            @Override
            public void onAdClicked(MMFeedAd ad) {
                // 广告点击。
                Util.printAdLog("==xm==native", "onAdClicked");
                // An ad click also runs the caller's closeIconClick, so the same callback handles
                // both close and click.
                if (closeIconClick != null) {
                    closeIconClick.run();
                }
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {
                // 广告出错。
                Util.printAdLog("==xm==native", "onAdError==" + error);
            }
        }, null);

        ((TextView) realAdView.findViewById(R.id.view_title)).setText(mmFeedAd.getTitle());
        ((TextView) realAdView.findViewById(R.id.view_desc)).setText(mmFeedAd.getDescription());
        ImageView logoIV = realAdView.findViewById(R.id.view_icon);
        // A missing logo clears the image view.
        if (mmFeedAd.getAdLogo() != null) {
            logoIV.setImageBitmap(mmFeedAd.getAdLogo());
        } else {
            logoIV.setImageBitmap(null);
        }

        // view_ad_cta shows only when no replacement is given and the ad has CTA text.
        cta.setVisibility(View.GONE);
        if (replaceCtaView != null) {
            if (!TextUtils.isEmpty(mmFeedAd.getCTAText())) {
                replaceCtaView.setText(mmFeedAd.getCTAText());
            } else {
                replaceCtaView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(mmFeedAd.getCTAText())) {
                cta.setText(mmFeedAd.getCTAText());
                cta.setVisibility(View.VISIBLE);
            } else {
                cta.setVisibility(View.GONE);
            }
        }
        ImageView imageIV = realAdView.findViewById(R.id.view_img_container);
        FrameLayout videoContainer = realAdView.findViewById(R.id.view_video_container);
        // Types 1 and 2 load the first image or the icon; types 3 and 4 load the icon and then the
        // first image into the same ImageView, and Glide's later request on that target replaces
        // the earlier one, so the image wins when both exist. Type 5 adds the SDK's video view.
        switch (mmFeedAd.getPatternType()) {
            case 1: // 左侧图片类型。
                if (!mmFeedAd.getImageList().isEmpty()) { // 使用 getImageList 获取广告的图片信息。
                    Glide.with(mActivity).load(mmFeedAd.getImageList().get(0).getUrl()).into(imageIV);
                }
                break;
            case 2: // 右侧图片类型。
                if (mmFeedAd.getIcon() != null) { // 使用 getIcon 获取广告的 icon。
                    Glide.with(mActivity).load(mmFeedAd.getIcon().getUrl()).into(imageIV);
                }
                break;
            case 3: // 小图类型。
            case 4: // 大图类型。
                if (mmFeedAd.getIcon() != null) { // 使用 getIcon 获取广告的 icon。
                    Glide.with(mActivity).load(mmFeedAd.getIcon().getUrl()).into(imageIV);
                }
                if (mmFeedAd.getImageList().size() > 0 && mmFeedAd.getImageList().get(0) != null) {
                    Glide.with(mActivity).load(mmFeedAd.getImageList().get(0).getUrl()).into(imageIV);
                }
                break;
            case 5: // 视频素材。
                videoContainer.setVisibility(View.VISIBLE); // 视频类型需要添加容器。
                videoContainer.addView(mmFeedAd.getVideoView(mActivity), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                break;
            default:
                break;
        }
        return realAdView;
    }

}
