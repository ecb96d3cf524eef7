/*
 * Checks the asset pack service from AssetPackManagerWrapper, with installed packs as directories
 * under files/assetpacks. Callbacks arrive on the main looper, so each test idles before reading
 * results. recorder flattens each status callback into name, status and error, kept in arrival
 * order in updates.
 */
package com.unity3d.player;

import static com.example.TestGame.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetPackManagerWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> updates = new ArrayList<>();
    private final IAssetPackManagerDownloadStatusCallback recorder = (name, status, total, downloaded, progress, error) ->
            updates.add(name + ":" + status + ":" + error);
    private AssetPackService packs;

    @Before
    public void newWrapper() {
        // The wrapper is a process-wide singleton; each test gets the one for its own app.
        ReflectionHelpers.setStaticField(AssetPackManagerWrapper.class, "instance", null);
        // With the field cleared, this call creates a fresh wrapper for this test's files
        // directory.
        packs = AssetPackManagerWrapper.getInstance(context);
    }

    @Test
    public void installedPackHasAPathAndAMissingOneIsFetched() {
        // An existing directory counts as installed and its path is returned; a missing pack gives
        // "".
        File installed = new File(context.getFilesDir(), "assetpacks/textures");
        assertTrue(installed.mkdirs());
        assertEquals(installed.getPath(), packs.getPackPath("textures"));
        assertEquals("", packs.getPackPath("levels"));

        // The installed pack gets one update; the missing one gets two and ends up with a
        // directory, whose path is then returned.
        packs.requestPackStates(new String[]{"textures", "levels"}, recorder);
        idle();
        assertEquals(Arrays.asList("textures:4:0", "levels:2:0", "levels:4:0"), updates);
        assertEquals(new File(context.getFilesDir(), "assetpacks/levels").getPath(), packs.getPackPath("levels"));

        // Removal takes effect after idling, and the path goes back to "".
        packs.removePack("levels");
        idle();
        assertEquals("", packs.getPackPath("levels"));
    }

    @Test
    public void queryReportsEachPackAndAFailingPackAlone() {
        new File(context.getFilesDir(), "assetpacks/textures").mkdirs();
        List<String> results = new ArrayList<>();
        IAssetPackManagerStatusQueryCallback query = (total, names, statuses, errors) ->
                results.add(Arrays.toString(names) + Arrays.toString(statuses) + Arrays.toString(errors));
        packs.queryPackStates(new String[]{"textures", "levels"}, query);
        packs.queryPackStates(new String[]{"textures", "bad/pack"}, query);
        idle();
        // The first query reports both packs; with an invalid name in the second, only that pack
        // comes back, with error -1.
        assertEquals(Arrays.asList("[textures, levels][4, 8][0, 0]", "[bad/pack][0][-1]"), results);

        packs.requestPackStates(new String[]{"bad/pack"}, recorder);
        idle();
        assertEquals(Arrays.asList("bad/pack:0:-1"), updates);
    }

    @Test
    public void registeredListenerHearsCancelUntilUnregistered() {
        // The returned handle unregisters the listener, so only the first cancel is recorded.
        Object handle = packs.registerStatusListener(recorder);
        packs.cancelPacks(new String[]{"levels"});
        idle();
        packs.unregisterListener(handle);
        packs.cancelPacks(new String[]{"levels"});
        idle();
        assertEquals(Arrays.asList("levels:6:0"), updates);
    }

    @Test
    public void mobileDataConfirmationReportsAccepted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] accepted = {false};
        // Here the confirmation reports accepted once the looper has run.
        packs.showMobileDataConfirmation(activity, result -> accepted[0] = result);
        idle();
        assertTrue(accepted[0]);
    }
}
