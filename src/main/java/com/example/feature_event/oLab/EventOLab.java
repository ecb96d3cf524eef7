/*
 * Translates ad-lifecycle callbacks from the IEvent interface into ThinkingManager analytics
 * calls. Each callback builds one or two BeanEventOLab records, usually with properties from
 * thinkingTaskArgs, and hands them to reportEvent. reportEvent picks the ThinkingManager method by
 * the record's report flag: LOG_TASK, SDK_AD_SHOW, LOG_SHOW or LOG_CLICK. internalInit sets up
 * ThinkingManager with the app name, id and server URL, so it belongs before any report. The only
 * state is the start time that onInit writes and onInitSuc reads to compute the initialisation
 * duration.
 */
package com.example.feature_event.oLab;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.feature_event.R;
import com.example.feature_event.common.IEvent;
import com.tapque.analytics.thinking.ThinkingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventOLab implements IEvent {
    /**
     * Wall-clock milliseconds captured by onInit, held as a double so the division in onInitSuc
     * yields fractional seconds; it stays 0.0 until onInit runs, so calling onInitSuc first
     * reports the whole epoch time in seconds as the duration.
     */
    private double startInitAdsTime;

    /**
     * Only a true flag acts, and passing false does not turn debug logging back off. It returns
     * this so the call can be chained with other setup calls.
     */
    @Override
    public IEvent debugMode(boolean isDebugMode) {
        if (isDebugMode) {
            ThinkingManager.instance().setThinkingDataDebugLog();
        }
        return this;
    }

    @Override
    public void internalInit(Context context) {
        // Both values come from this module's string resources, and getString throws
        // Resources.NotFoundException if either is absent.
        String name = context.getString(R.string.olab_app_name);
        String value = context.getString(R.string.olab_app_id);

        // The server URL is fixed here; only the name and id vary with resources.
        ThinkingManager.instance().initThinkingData(context, name, value, "http://events.example/");
    }

    /* ================================================ 自定义事件 ================================================ */


    @Override
    public void reportCustomEvent(String eventName, JSONObject eventArgs) {

    }

    /* ================================================ 用户行为流失 ================================================ */

    //初始化
    @Override
    public void onInit(Context context, String channelTag) {
        // The timestamp is taken before either report is sent, so the later duration counts from
        // this call rather than from when reporting finished.
        startInitAdsTime = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        // Any exception from put is swallowed, so on failure the adstart task is still reported,
        // just without the channel property.
        try {
            //渠道
            jsonObject.put("channel", channelTag);
        } catch (Exception e) {
        }
        reportEvent(new BeanEventOLab("INIT_ADS"));
        // Reported as the adstart task with status true and the channel as its only property.
        reportEvent(new BeanEventOLab("LOG_TASK", "adstart", true, jsonObject));
    }

    //成功
    @Override
    public void onInitSuc() {
        // Elapsed milliseconds since onInit, reported in seconds. For example, a start at
        // 1,000,000 and success at 1,002,500 gives 2500 ms, reported as a duration of 2.5.
        double elapsedMillis = System.currentTimeMillis() - startInitAdsTime;
        JSONObject params = new JSONObject();
        try {
            //初始化持续时长
            params.put("duration", elapsedMillis / 1000.0);
        } catch (JSONException e) {
        }
        // Shares the adresult action with onInitFailed; the two are told apart by their property,
        // duration here and errorcode there.
        reportEvent(new BeanEventOLab("LOG_TASK", "adresult", false, params));
    }

    //失败
    @Override
    public void onInitFailed(String err) {
        JSONObject params = new JSONObject();
        try {
            //adstart失败错误信息
            params.put("errorcode", err);
        } catch (JSONException e) {
        }
        reportEvent(new BeanEventOLab("LOG_TASK", "adresult", false, params));
    }


    /* ================================================ Banner ================================================ */
    //加载成功
    @Override
    public void onBannerLoaded() {
        // For example, thinkingTaskArgs("banner", "", "1", null) yields
        // {"tech":"1","ad_type":"banner"}, because the empty error code and the null placement are
        // dropped. Load results of every ad type follow this shape, with status true on success
        // and false on failure.
        reportEvent(new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("banner", "", "1", null)));
    }

    //加载失败
    @Override
    public void onBannerLoadFailed(String errorCode) {
        // On failure the error code is added; for example, code "3" gives errorcode "3", tech "1"
        // and ad_type "banner".
        reportEvent(new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("banner", errorCode, "1", null)));
    }

    //曝光
    @Override
    public void onBannerImpression() {
        // Each impression sends two records: an SDK_AD_SHOW count under a per-type name, then a
        // LOG_SHOW event whose properties hold only ad_type because tech is passed empty.
        reportEvent(new BeanEventOLab("SDK_AD_SHOW", "kkad_banner_show"));
        reportEvent(new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("banner", "", "", null)));
    }

    //点击
    @Override
    public void onBannerClick() {
        // Click events pass empty tech, so their properties contain only ad_type.
        reportEvent(new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("banner", "", "", null)));
    }

    /* ================================================ Inters ================================================ */
    //加载触发
    @Override
    public void onInterstitialTrigger() {
        reportEvent(new BeanEventOLab("LOG_TASK", "trigger", true, thinkingTaskArgs("inter", "", "1", null)));
    }

    //加载失败
    @Override
    public void onInterstitialLoadFailed(String errorCode) {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("inter", errorCode, "1", null)));
    }

    //加载成功
    @Override
    public void onInterstitialLoaded() {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("inter", "", "1", null)));
    }

    //曝光
    @Override
    public void onInterstitialImpression() {
        // Interstitial and interstitial-page impressions use the same counter name, so SDK_AD_SHOW
        // counts cannot tell them apart; only the LOG_SHOW ad_type differs.
        reportEvent(new BeanEventOLab("SDK_AD_SHOW", "kkad_inters_show"));
        reportEvent(new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("inter", "", "", null)));
    }

    //点击
    @Override
    public void onInterstitialClick() {
        reportEvent(new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("inter", "", "", null)));
    }

    //关闭
    @Override
    public void onInterstitialClose() {
        reportEvent(new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("inter", "", "1", null)));
    }

    /* ================================================ IntersPage ================================================ */
    //加载触发
    @Override
    public void onIntersPageTrigger() {
        // The interpage ad type separates page interstitials from plain interstitials in every
        // task, show and click event.
        reportEvent(new BeanEventOLab("LOG_TASK", "trigger", true, thinkingTaskArgs("interpage", "", "1", null)));
    }

    //加载失败
    @Override
    public void onIntersPageLoadFailed(String errorCode) {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("interpage", errorCode, "1", null)));
    }

    //加载成功
    @Override
    public void onIntersPageLoaded() {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("interpage", "", "1", null)));
    }

    //曝光
    @Override
    public void onIntersPageImpression() {
        reportEvent(new BeanEventOLab("SDK_AD_SHOW", "kkad_inters_show"));
        reportEvent(new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("interpage", "", "", null)));
    }

    //点击
    @Override
    public void onIntersPageClick() {
        reportEvent(new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("interpage", "", "", null)));
    }

    //关闭
    @Override
    public void onIntersPageClose() {
        reportEvent(new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("interpage", "", "1", null)));
    }

    /* ================================================ Reward ================================================ */
    //加载成功
    @Override
    public void onRewardVideoLoaded() {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("reward", "", "1", null)));
    }

    //加载触发
    @Override
    public void onRewardVideoTrigger() {
        reportEvent(new BeanEventOLab("LOG_TASK", "trigger", true, thinkingTaskArgs("reward", "", "1", null)));
    }

    //打开
    @Override
    public void onRewardVideoOpen() {

    }

    //曝光
    @Override
    public void onRewardVideoImpression() {
        reportEvent(new BeanEventOLab("SDK_AD_SHOW", "kkad_reward_show"));
        reportEvent(new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("reward", "", "", null)));
    }

    //点击
    @Override
    public void onRewardVideoClick() {
        reportEvent(new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("reward", "", "", null)));
    }

    //关闭
    @Override
    public void onRewardVideoClose() {
        reportEvent(new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("reward", "", "1", null)));
    }

    //完成
    @Override
    public void onRewardVideoComplete() {
        reportEvent(new BeanEventOLab("LOG_TASK", "rewardcplete", true, thinkingTaskArgs("reward", "", "1", null)));
    }

    //播放失败(广告成功加载后点击播放按钮没能成功播放广告)
    @Override
    public void onRewardedVideoAdShowFailed(String errorCode) {
        // A show failure after a successful load is reported under the error action with status
        // false, unlike load failures, which use result.
        reportEvent(new BeanEventOLab("LOG_TASK", "error", false, thinkingTaskArgs("reward", errorCode, "1", null)));
    }

    /* ================================================ Splash ================================================ */
    //加载触发
    @Override
    public void onSplashTrigger() {
        // Splash triggers use the action request, where the other ad types use trigger.
        reportEvent(new BeanEventOLab("LOG_TASK", "request", true, thinkingTaskArgs("splash", "", "1", null)));
    }

    //加载成功
    @Override
    public void onSplashAdLoad() {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("splash", "", "1", null)));
    }

    //加载失败
    @Override
    public void onSplashAdLoadFailed(String errorCode) {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("splash", errorCode, "1", null)));

    }

    //点击
    @Override
    public void onSplashAdClicked() {
        reportEvent(new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("splash", "", "", null)));
    }

    //曝光
    @Override
    public void onSplashAdShowed() {
        reportEvent(new BeanEventOLab("SDK_AD_SHOW", "kkad_splash_show"));
        reportEvent(new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("splash", "", "", null)));
    }

    //播放失败(广告成功加载后点击播放按钮没能成功播放广告)
    @Override
    public void onSplashAdShowFailed(String errorCode) {
        // Same shape as the reward show failure: error action, status false and errorcode
        // included.
        reportEvent(new BeanEventOLab("LOG_TASK", "error", false, thinkingTaskArgs("splash", errorCode, "1", null)));
    }

    //关闭
    @Override
    public void onSplashAdDismissed() {
        reportEvent(new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("splash", "", "1", null)));
    }

    /* ================================================ Native ================================================ */
    //加载触发
    @Override
    public void onNativeAdTrigger() {

    }

    //加载成功(predisWay渠道)
    @Override
    public void onNativeAdLoad(String predisWay) {

    }

    //加载成功
    @Override
    public void onNativeAdLoad() {
        // Only this overload reports a load result; the one taking predisWay does nothing.
        reportEvent(new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("native", "", "1", null)));
    }

    //加载失败
    @Override
    public void onNativeAdFailed(String errorCode) {
        reportEvent(new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("native", errorCode, "1", null)));
    }

    //点击
    @Override
    public void onNativeAdClicked() {
        reportEvent(new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("native", "", "", null)));
    }

    //曝光
    @Override
    public void onNativeAdShowed() {
        reportEvent(new BeanEventOLab("SDK_AD_SHOW", "kkad_native_show"));
        reportEvent(new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("native", "", "", null)));
    }

    //关闭
    @Override
    public void onNativeAdClosed() {
        reportEvent(new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("native", "", "1", null)));
    }

    /* ================================================ 上报 ================================================ */

    private void reportEvent(BeanEventOLab beanEventOLab) {


        // The flag is matched exactly and case-sensitively. Any other flag matches no case, and
        // nothing is reported. A switch on a null String throws NullPointerException, so the flag
        // must not be null.
        switch (beanEventOLab.getReportFlag()) {
            // Task events are the only kind that carry the status flag; the page and content
            // arguments are the fixed pair "ad" and "content" in every branch.
            case "LOG_TASK":
            {
                // The properties travel as a JSON string from toString, not as a JSONObject.
                ThinkingManager.instance().logTaskEventWithPageAds("ad", "content", beanEventOLab.getAction(), beanEventOLab.isStatus(), beanEventOLab.getJsonObject().toString());
                break;
            }
            case "SDK_AD_SHOW":
            {
                // Only the action name is passed, and any properties on the record are ignored.
                ThinkingManager.instance().sdkAdShowCountAds(beanEventOLab.getAction());
                break;
            }
            case "LOG_SHOW":
            {
                // Show and click events take no status, so the record's status is not read here.
                ThinkingManager.instance().logShowEventWithPageAds("ad", "content", beanEventOLab.getAction(), beanEventOLab.getJsonObject().toString());
                break;
            }
            case "LOG_CLICK":
            {
                ThinkingManager.instance().logClickEventWithPageAds("ad", "content", beanEventOLab.getAction(), beanEventOLab.getJsonObject().toString());
                break;
            }
        }
    }

    //自定义埋点的事件
    @Override
    public void keyEventReport(String key, String sKey) {

        // Only sKey is reported, as an event with an empty property object, and key is not used by
        // this implementation. The same sKey is echoed to logcat under the tag ads.
        ThinkingManager.instance().logThinkingDataEvent(sKey, new JSONObject());
        Log.d("ads", "olab--" + sKey);

    }

    /**
     * 构建THINKING的监听事件
     *
     * @param adType    广告类型
     * @param errorCode 错误码
     * @param tech      技术维度
     * @param placementId 广告位
     * @return 事件参数
     */
    public JSONObject thinkingTaskArgs(String adType, String errorCode, String tech, String placementId) {

        // TextUtils.isEmpty treats null and "" alike, so either one leaves its key out; ad_type is
        // put without an emptiness check, after the optional keys.
        JSONObject args = new JSONObject();
        try {
            //自定义参数
            if (!TextUtils.isEmpty(errorCode)) {
                args.put("errorcode", errorCode);
            }
            if (!TextUtils.isEmpty(tech)) {
                args.put("tech", tech);
            }
            if (!TextUtils.isEmpty(placementId)) {
                args.put("placement_id", placementId);
            }
            args.put("ad_type", adType);
        } catch (Exception e) {
        }
        // After an exception the object keeps whatever keys were put before it.
        return args;
    }
}
