/*
 * Checks that UrlUtil and Utils pick the app details that belong to the "channel" meta-data value
 * in the manifest. setChannel rewrites that value in Robolectric's package manager between
 * assertions.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes straight into the installed package's application meta-data, so later reads of
     * "channel" in the same test see the new value.
     */
    private void setChannel(String channel) {
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString("channel", channel);
    }

    @Test
    public void appInfoForTheManifestsChannel() {
        // With nothing rewritten, the manifest's channel is xiaomi, and the author, registration
        // mark, name and icon must be that channel's.
        assertEquals("xiaomi", Utils.getChannelName(context));
        assertEquals("示例甲娱乐工作室", UrlUtil.getAppAuthorName(context));
        assertEquals("2022SA0001031", UrlUtil.getRegistrationMark(context));
        assertEquals("热血足球", UrlUtil.getAppName(context));
        assertEquals(R.drawable.appicon, UrlUtil.getLogo(context));
    }

    @Test
    public void otherChannelsTakeTheirOwnValues() {
        setChannel("hw");
        assertEquals("示例乙娱乐工作室", UrlUtil.getAppAuthorName(context));
        assertEquals("http://c1a.studio.example/Innovate/ASMR%20Simulator/Privacy_policy.html", UrlUtil.getUrlForPrivacyPolicy(context));
        setChannel("oppo");
        assertEquals("https://pbncdn.studio.example/document/studio/rexuezuqiu/service_policy.html", UrlUtil.getUrlForTermOfUse(context));
    }
}
