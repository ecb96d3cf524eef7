package com.google.android.play.core.assetpacks;

import java.util.Map;

/**
 * Stand-in for Play asset delivery's states of several packs.
 */
public class AssetPackStates {
    private final long totalBytes;
    private final Map<String, AssetPackState> packStates;

    /**
     * Concrete here, though Play Core's AssetPackStates is abstract.
     */
    AssetPackStates(long totalBytes, Map<String, AssetPackState> packStates) {
        this.totalBytes = totalBytes;
        this.packStates = packStates;
    }

    public long totalBytes() {
        return totalBytes;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
