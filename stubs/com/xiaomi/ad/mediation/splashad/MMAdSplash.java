package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

/**
 * Stand-in for the Xiaomi ad mediation SDK's splash ad: a plain view in the request's container,
 * reported shown, then dismissed once splashAdTimeOut has passed.
 */
public class MMAdSplash extends MMAdLoader {

    public MMAdSplash(Activity activity, String unitId) {
        super(unitId);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        answer(() -> {
            ViewGroup container = config.getContainer();
            TextView adView = new TextView(container.getContext());
            adView.setText("Ad " + unitId);
            adView.setGravity(Gravity.CENTER);
            adView.setTextColor(config.sloganColor);
            adView.setBackgroundColor(Color.DKGRAY);
            adView.setOnClickListener(v -> listener.onAdClicked());
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            main().postDelayed(listener::onAdDismissed, config.splashAdTimeOut);
        }, listener::onError);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
