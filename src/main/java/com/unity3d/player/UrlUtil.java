/*
 * Picks per-channel strings and resources for the app, with each method switching on the name
 * returned by Utils.getChannelName. The two URL methods feed the policy links in PopPermission.
 */
package com.unity3d.player;

import android.content.Context;

public class UrlUtil {
    /*  C端服务协议与隐私政策  */
    public static String getUrlForPrivacyPolicy(Context context){
        String url;
        // Java string switches compare with equals, so channel names must match exactly, including
        // case; any other name gets the default URL.
        switch (Utils.getChannelName(context)){
            case "xiaomi":
                url = "http://c1a.studio.example/Innovate/FrenzyKick!/Privacy_policy.html";
                break;
            case "oppo":
            // These two channel cases share one URL by falling through to the same assignment.
            case "vivo":
                url = "https://pbncdn.studio.example/document/studio/rexuezuqiu/privacy_policy.html";
                break;
            default:
                url = "http://c1a.studio.example/Innovate/ASMR%20Simulator/Privacy_policy.html";
                break;
        }
        return url;
    }

    public static String getUrlForTermOfUse(Context context){
        String url;
        switch (Utils.getChannelName(context)){
            case "xiaomi":
                url = "http://c1a.studio.example/Innovate/FrenzyKick!/Service_policy.html";
                break;
            case "oppo":
            case "vivo":
                url = "https://pbncdn.studio.example/document/studio/rexuezuqiu/service_policy.html";
                break;
            default:
                url = "http://c1a.studio.example/Innovate/ASMR%20Simulator/Service_policy.html";
                break;
        }
        return url;
    }


    public static String getAppAuthorName(Context context) {
        String authorName;
        // Listed channel strings map to one of two author names; unlisted channels get the same
        // name as the first group.
        switch (Utils.getChannelName(context)) {
            case "vivo":
            case "oppo":
            case "xiao":
                authorName = "示例甲娱乐工作室";
                break;
            case "hw":
            case "xiaomizx":
                authorName = "示例乙娱乐工作室";
                break;
            default:
                authorName = "示例甲娱乐工作室";
                break;
        }
        return authorName;
    }

    public static String getRegistrationMark(Context context) {
        String registrationMark = "";
        // Every case, including default, assigns the same mark, so the channel never changes the
        // result.
        switch (Utils.getChannelName(context)) {
            case "hw":
            case "oppo":
            case "vivo":
            case "xiaomi":
            default:
                registrationMark = "2022SA0001031";
                break;
        }
        return registrationMark;
    }

    public static String getAppName(Context context) {
        String appName = "热血足球";
        // Every case breaks without reassigning, so the name set above is returned for every
        // channel.
        switch (Utils.getChannelName(context)) {
            case "oppo":
            case "vivomz":
            case "xiaomimz":
            case "vivo":
            case "ttt":
            case "hwdk":
            case "xiaomizx":
                break;
            default:
                break;
        }
        return appName;
    }

    public static int getLogo(Context context) {
        int logo = R.drawable.appicon;
        // All cases fall through to default without changing logo, so the appicon drawable is
        // returned for every channel.
        switch (Utils.getChannelName(context)) {
            case "oppojy":
            case "ttt":
            case "hwdk":
            case "vivo":
            case "xiaomizx":
            default:
                break;
        }
        return logo;
    }
}
