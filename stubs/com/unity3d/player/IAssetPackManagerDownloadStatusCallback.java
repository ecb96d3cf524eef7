package com.unity3d.player;

/**
 * Stand-in for the Unity engine's callback that receives a pack's download status.
 */
public interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgress, int errorCode);
}
