package com.unity3d.player;

/**
 * Stand-in for the Unity engine's callback that receives the answer to a pack status query.
 */
public interface IAssetPackManagerStatusQueryCallback {
    void onStatusResult(long totalBytes, String[] packNames, int[] statuses, int[] errorCodes);
}
