/*
 * Robolectric tests of what UnityPlayerActivity does at start-up and on destroy: the PopPermission
 * consent popup and its agree and deny buttons, its two policy links, and whether destroying the
 * activity kills the process. Each test starts the activity through start() and inspects the
 * newest popup that the shadow application recorded. The agree test reads back what the SDK
 * classes write to Logcat through TestGame.logs(tag).
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.TestGame;
import com.example.feature_event.EventManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Runs the activity through Robolectric's setup(), which takes it through create, start and
     * resume, then calls TestGame.idle() before the test looks at the popup.
     */
    private static UnityPlayerActivity start() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        TestGame.idle();
        return activity;
    }

    /**
     * Returns the newest PopupWindow the shadow application has recorded. A later start that shows
     * no popup leaves this value as it was, and the first test relies on that.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void firstStartAsksConsentAndAgreeStartsTheSdksAndIsRemembered() {
        // EventManager is given the application before the activity starts, because the banner
        // impression below is reported through it.
        EventManager.instance.init(RuntimeEnvironment.getApplication());
        start();
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof PopPermission);
        assertTrue(popup.isShowing());

        // Agreeing must close the popup. After that, a banner impression must reach both log tags.
        popup.getContentView().findViewById(R.id.tv_permission_access).performClick();
        assertFalse(popup.isShowing());
        EventManager.instance.onBannerImpression();
        assertTrue(TestGame.logs("ThinkingManager").contains("sdk_ad_show kkad_banner_show"));
        // Analytics logs the event name, a space, then the properties, so an event with null
        // properties reads "banner_show null".
        assertTrue(TestGame.logs("Analytics").contains("banner_show null"));

        // The second start must not show a new popup, so the latest popup is still the one agreed
        // to, and the activity must not finish. This shows the agreement is remembered between
        // starts.
        UnityPlayerActivity second = start();
        assertSame(popup, latestPopup());
        assertFalse(second.isFinishing());
    }

    @Test
    public void denyClosesTheApp() {
        UnityPlayerActivity activity = start();
        PopupWindow popup = latestPopup();
        popup.getContentView().findViewById(R.id.tv_permission_deny).performClick();
        assertFalse(popup.isShowing());
        // Denying closes the popup and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyLinksOpenTheChannelsPages() {
        UnityPlayerActivity activity = start();
        TextView content = latestPopup().getContentView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The consent text must carry exactly two ClickableSpans. They are checked in the order
        // getSpans returns them: the privacy policy first, then the service policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] expected = {
                "http://c1a.studio.example/Innovate/FrenzyKick!/Privacy_policy.html",
                "http://c1a.studio.example/Innovate/FrenzyKick!/Service_policy.html"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each turn of the
            // loop sees only the intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(expected[i], intent.getDataString());
        }
    }

    @Test
    public void gameCenterExitKillsTheProcessOnlyWhenConfirmed() {
        // The first pass uses the MiCommplatform exit code as it stands; with it, destroying the
        // activity must kill this process.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().destroy();
        TestGame.idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The first kill is cleared so that it cannot satisfy the check in the second pass.
        ShadowProcess.clearKilledProcesses();
        // With an exit code other than EXIT_CONFIRMED, destroy must leave the process alive.
        MiCommplatform.getInstance().setExitCode(-1);
        try {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup().destroy();
            TestGame.idle();
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // The exit code is put back in finally so that a failed assertion does not leave the
            // shared MiCommplatform instance at -1 for later tests.
            MiCommplatform.getInstance().setExitCode(MiCommplatform.EXIT_CONFIRMED);
        }
    }
}
