package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play asset delivery's state of one pack.
 */
public class AssetPackState {
    private final String name;
    private final int status;
    private final long totalBytesToDownload;
    private final long bytesDownloaded;

    AssetPackState(String name, int status, long totalBytesToDownload, long bytesDownloaded) {
        this.name = name;
        this.status = status;
        this.totalBytesToDownload = totalBytesToDownload;
        this.bytesDownloaded = bytesDownloaded;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    /**
     * Failures reach the caller as a failed task, so a state carries no error.
     */
    public int errorCode() {
        return 0;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public int transferProgressPercentage() {
        return status == AssetPackManager.COMPLETED ? 100 : 0;
    }
}
