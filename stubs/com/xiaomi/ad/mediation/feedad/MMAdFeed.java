package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi ad mediation SDK's native (feed) ad loader: it answers with adCount ads.
 */
public class MMAdFeed extends MMAdLoader {
    private final Context context;

    public MMAdFeed(Context context, String unitId) {
        super(unitId);
        this.context = context;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        answer(() -> {
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMFeedAd(context, config, unitId));
            }
            listener.onFeedAdLoaded(ads);
        }, listener::onFeedAdLoadError);
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
