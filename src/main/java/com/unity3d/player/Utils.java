package com.unity3d.player;

import android.content.Context;

import com.library.feature_util.Util;

public class Utils {
    /**
     * The channel of this build, from the manifest's "channel" meta-data; "" when it is missing.
     */
    public static String getChannelName(Context context) {
        return Util.getValueFromManifest(context, "channel", String.class);
    }
}
