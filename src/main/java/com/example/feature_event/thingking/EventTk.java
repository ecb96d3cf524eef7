/*
 * Forwards a subset of ad-lifecycle callbacks to Analytics as named ThinkingData events with no
 * properties, while the remaining callbacks do nothing. internalInit is the only place Analytics
 * receives its app id, taken from the tk_app_id string resource, and debugMode can enable debug
 * logging. Custom events pass straight through with their own name and arguments.
 */
package com.example.feature_event.thingking;

import android.content.Context;
import android.util.Log;

import com.example.feature_event.R;
import com.example.feature_event.common.IEvent;
import com.tapque.analytics.Analytics;

import org.json.JSONObject;

/**
 * Holds no state; every reporting method calls Analytics.instance() afresh.
 */
public class EventTk implements IEvent {
    @Override
    public void onInit(Context context,String way) {
    }

    @Override
    public void onInitSuc() {

    }

    @Override
    public void onInitFailed(String err) {

    }

    @Override
    public void onBannerLoaded() {


    }

    @Override
    public void onBannerLoadFailed(String err) {

    }

    @Override
    public void onBannerImpression() {

        // Every fixed-name event here passes null where properties go; only reportCustomEvent and
        // reportEvent can send any.
        Analytics.instance().logThinkingDataEvent("banner_show", null);

    }

    @Override
    public void onBannerClick() {
        Analytics.instance().logThinkingDataEvent("banner_click", null);

    }

    /**
     * Interstitial triggers are logged, but the load, load-failure and close callbacks below send
     * nothing.
     */
    @Override
    public void onInterstitialTrigger() {
        // 触发
        Analytics.instance().logThinkingDataEvent("interstitial_trigger", null);

    }

    @Override
    public void onInterstitialLoadFailed(String errCode) {

    }

    @Override
    public void onInterstitialLoaded() {


    }

    @Override
    public void onInterstitialImpression() {
        Analytics.instance().logThinkingDataEvent("interstitial_show", null);

    }

    @Override
    public void onInterstitialClick() {
        Analytics.instance().logThinkingDataEvent("interstitial_click", null);

    }

    @Override
    public void onInterstitialClose() {

    }

    @Override
    public void onIntersPageTrigger() {

    }

    @Override
    public void onIntersPageLoadFailed(String errCode) {

    }

    @Override
    public void onIntersPageLoaded() {

    }

    @Override
    public void onIntersPageImpression() {

    }

    @Override
    public void onIntersPageClick() {

    }

    @Override
    public void onIntersPageClose() {

    }

    @Override
    public void onRewardVideoLoaded() {


    }

    @Override
    public void onRewardVideoTrigger() {
        // 激励触发
        Analytics.instance().logThinkingDataEvent("reward_trigger", null);

    }

    /**
     * The reward_show event fires on open, while onRewardVideoImpression below sends nothing.
     */
    @Override
    public void onRewardVideoOpen() {
        Analytics.instance().logThinkingDataEvent("reward_show", null);

    }

    @Override
    public void onRewardVideoImpression() {

    }

    @Override
    public void onRewardVideoClick() {
        Analytics.instance().logThinkingDataEvent("reward_click", null);

    }

    @Override
    public void onRewardVideoClose() {

    }

    @Override
    public void onRewardVideoComplete() {

    }

    @Override
    public void onRewardedVideoAdShowFailed(String err) {

    }

    /**
     * Splash callbacks are reported under launch_ names, as launch_trigger here and launch_click
     * and launch_show below.
     */
    @Override
    public void onSplashTrigger() {
        Analytics.instance().logThinkingDataEvent("launch_trigger", null);

    }

    @Override
    public void onSplashAdLoad() {

    }

    @Override
    public void onSplashAdLoadFailed(String err) {

    }

    @Override
    public void onSplashAdClicked() {
        Analytics.instance().logThinkingDataEvent("launch_click", null);

    }

    @Override
    public void onSplashAdShowed() {

        // 开屏曝光
        Analytics.instance().logThinkingDataEvent("launch_show", null);
    }

    @Override
    public void onSplashAdShowFailed(String err) {

    }

    @Override
    public void onSplashAdDismissed() {

    }

    /**
     * Native events cover trigger, click and show; load, failure and close are left without a
     * report.
     */
    @Override
    public void onNativeAdTrigger() {

        Analytics.instance().logThinkingDataEvent("native_trigger", null);

    }

    @Override
    public void onNativeAdLoad(String way) {

    }

    @Override
    public void onNativeAdLoad() {

    }

    @Override
    public void onNativeAdFailed(String err) {

    }

    @Override
    public void onNativeAdClicked() {

        Analytics.instance().logThinkingDataEvent("native_click", null);

    }

    @Override
    public void onNativeAdShowed() {
        Analytics.instance().logThinkingDataEvent("native_show", null);

    }

    @Override
    public void onNativeAdClosed() {

    }

    /**
     * As in EventOLab, false leaves the current debug state untouched, and returning this allows
     * chaining.
     */
    @Override
    public IEvent debugMode(boolean isDebugMode) {
        if (isDebugMode){
            Analytics.instance().setThinkingDataDebugLog();
        }
        return this;
    }

    /**
     * Unlike EventOLab, this reports key through setTrackingEvent and ignores sKey; the logcat
     * line uses the tag ads with a fixed prefix.
     */
    @Override
    public void keyEventReport(String key, String sKey) {
        Analytics.instance().setTrackingEvent(key);
        Log.d("ads", "reyun--" + key);

    }

    /**
     * Both the name and the arguments pass through unchanged, so a null eventArgs reaches
     * Analytics as it is.
     */
    @Override
    public void reportCustomEvent(String eventName, JSONObject eventArgs) {
        Analytics.instance().logThinkingDataEvent(eventName, eventArgs);
    }

    private void reportEvent(String action, JSONObject jsonObject) {

        Analytics.instance().logThinkingDataEvent(action, jsonObject);
    }

    /**
     * getString throws Resources.NotFoundException if tk_app_id is absent, so initialisation fails
     * before Analytics is called.
     */
    @Override
    public void internalInit(Context context) {
        String tkAppID = context.getString(R.string.tk_app_id);
        Analytics.instance().initThinkingData(context, tkAppID);

    }
}
