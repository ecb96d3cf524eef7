package com.unity3d.player;

/**
 * Stand-in for the Unity engine's callback that receives the user's answer on mobile data use.
 */
public interface IAssetPackManagerMobileDataConfirmationCallback {
    void onMobileDataConfirmationResult(boolean accepted);
}
