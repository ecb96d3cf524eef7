package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Part of the Xiaomi ad mediation stand-in: the loaders answer on the main looper, with one ad
 * made from the request, or with a load error when the ad unit id is empty.
 */
public abstract class MMAdLoader {
    protected final String unitId;

    protected MMAdLoader(String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    protected static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Posts onLoaded, or onError with the error, to the main looper.
     */
    protected void answer(Runnable onLoaded, ErrorListener onError) {
        main().post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                onError.onError(new MMAdError("ad unit id is empty"));
            } else {
                onLoaded.run();
            }
        });
    }

    protected interface ErrorListener {
        void onError(MMAdError error);
    }
}
