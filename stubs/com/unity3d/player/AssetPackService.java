package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's asset pack interface, which the engine calls and
 * AssetPackManagerWrapper implements.
 */
public interface AssetPackService {
    String getPackPath(String packName);

    void requestPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    void queryPackStates(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    void cancelPacks(String[] packNames);

    Object registerStatusListener(IAssetPackManagerDownloadStatusCallback callback);

    void unregisterListener(Object listener);

    void removePack(String packName);

    void showMobileDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);
}
