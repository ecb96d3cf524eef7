/*
 * Pack sizes are counted from the files on disk, so totalBytesToDownload always equals
 * bytesDownloaded, and a pack that fetch has just made reports 0 bytes. Play asset delivery
 * instead reports a pack's download size and its progress while it downloads.
 */
package com.google.android.play.core.assetpacks;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.RuntimeExecutionException;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play asset delivery, with nothing to download: a pack is a folder under the app's
 * files dir. A pack that is there is COMPLETED; one that is not is NOT_INSTALLED until fetch makes
 * its folder. A name that cannot be a folder name fails the task, and the message names the pack.
 */
public class AssetPackManager {
    static final int DOWNLOADING = 2;
    static final int COMPLETED = 4;
    static final int CANCELED = 6;
    static final int NOT_INSTALLED = 8;
    static final int INVALID_PACK_NAME = -1;

    private final File root;
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(Context context) {
        root = new File(context.getFilesDir(), "assetpacks");
    }

    public AssetPackLocation getPackLocation(String packName) {
        if (!isValidName(packName) || !new File(root, packName).isDirectory()) {
            return null;
        }
        return new AssetPackLocation(new File(root, packName).getPath());
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return new Task<>(() -> states(packNames, false));
    }

    /**
     * Reports DOWNLOADING for each missing pack, makes its folder, then reports every pack's state.
     */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        return new Task<>(() -> {
            for (String name : packNames) {
                File folder = folder(name);
                if (!folder.isDirectory()) {
                    notifyListeners(new AssetPackState(name, DOWNLOADING, 0, 0));
                    folder.mkdirs();
                }
            }
            AssetPackStates states = states(packNames, false);
            for (AssetPackState state : states.packStates().values()) {
                notifyListeners(state);
            }
            return states;
        });
    }

    public AssetPackStates cancel(List<String> packNames) {
        AssetPackStates states = states(packNames, true);
        for (AssetPackState state : states.packStates().values()) {
            notifyListeners(state);
        }
        return states;
    }

    public Task<Void> removePack(String packName) {
        return new Task<>(() -> {
            delete(folder(packName));
            return null;
        });
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Nothing is shown: the user is taken to have agreed.
     */
    public Task<Integer> showCellularDataConfirmation(Activity activity) {
        return new Task<>(() -> Activity.RESULT_OK);
    }

    private AssetPackStates states(List<String> packNames, boolean canceled) {
        Map<String, AssetPackState> states = new LinkedHashMap<>();
        long totalBytes = 0;
        for (String name : packNames) {
            File folder = folder(name);
            long size = size(folder);
            int status = canceled ? CANCELED : folder.isDirectory() ? COMPLETED : NOT_INSTALLED;
            states.put(name, new AssetPackState(name, status, size, size));
            totalBytes += size;
        }
        return new AssetPackStates(totalBytes, states);
    }

    private void notifyListeners(AssetPackState state) {
        // A listener may unregister itself while it is told.
        for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }

    private File folder(String packName) {
        if (!isValidName(packName)) {
            throw new RuntimeExecutionException("Asset pack '" + packName + "' is not a valid pack name", INVALID_PACK_NAME);
        }
        return new File(root, packName);
    }

    private static boolean isValidName(String packName) {
        return packName != null && !packName.trim().isEmpty() && !packName.contains("/");
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
