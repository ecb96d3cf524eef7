package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play asset delivery's listener of pack state changes; the state is an AssetPackState.
 */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(Object state);
}
