package com.tapque.ads;

import com.unity3d.player.UnityPlayer;

/**
 * Stand-in for the publisher SDK's callback centre: hands each ad message to the engine's
 * "AdsCallbackCenter" object, method "OnAdsMessage".
 */
public class AdsCallbackCenter {

    public static void sendMessageToEngine(String message) {
        UnityPlayer.UnitySendMessage("AdsCallbackCenter", "OnAdsMessage", message);
    }
}
