package com.tapque.ads;

import android.content.Context;

import com.library.feature_util.SPFUtil;

/**
 * Stand-in for the publisher SDK's ad manager: only the fake close decision, which it answers with
 * the project's own rule.
 */
public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    public static AdsManager instance() {
        return INSTANCE;
    }

    /**
     * Whether a native ad shows the fake close icon.
     */
    public boolean showFc(Context context) {
        return SPFUtil.needShowFcV3(context);
    }
}
