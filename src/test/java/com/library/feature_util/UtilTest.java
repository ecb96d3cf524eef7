/*
 * Checks Util's manifest reads and its foreground test against the Robolectric application. The
 * manifest cases show that the requested type decides what is read and what string comes back on a
 * mismatch or a missing key. The foreground case replaces the running-process list through the
 * ActivityManager shadow.
 */
package com.library.feature_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static RunningAppProcessInfo process(String name, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo();
        info.processName = name;
        info.importance = importance;
        return info;
    }

    @Test
    public void manifestValuesAreRead() {
        assertEquals(1, Util.getPackageVersionCode(context));
        assertEquals("xiaomi", Util.getValueFromManifest(context, "channel", String.class));
        // The channel exists but as a string, so asking for Long gives ""; a missing key asked as
        // int gives "0".
        assertEquals("", Util.getValueFromManifest(context, "channel", Long.class));
        assertEquals("0", Util.getValueFromManifest(context, "absent", int.class));
    }

    @Test
    public void foregroundOnlyForThisPackagesForegroundProcess() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String self = context.getPackageName();
        // Only this package's own foreground process counts: another app in the foreground gives
        // false, and swapping the importances gives true.
        shadowOf(manager).setProcesses(Arrays.asList(
                process("other.app", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(self, RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));
        assertFalse(Util.isAppOnForeground(context));
        shadowOf(manager).setProcesses(Arrays.asList(
                process("other.app", RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
                process(self, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        assertTrue(Util.isAppOnForeground(context));
    }
}
