package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for one Xiaomi native ad: a small-image ad (pattern 3) whose text comes from the
 * request and whose icon and image are the app's own icon, so nothing is fetched. It reports
 * itself shown once its view is registered, and clicked when a registered view is tapped until it
 * is destroyed.
 */
public class MMFeedAd {
    private static final int PATTERN_SMALL_IMAGE = 3;

    private final MMAdConfig config;
    private final String unitId;
    private final Image image;
    private final List<View> registeredViews = new ArrayList<>();

    MMFeedAd(Context context, MMAdConfig config, String unitId) {
        this.config = config;
        this.unitId = unitId;
        this.image = new Image("android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon);
    }

    public void registerView(Context context, ViewGroup adView, View clickView, List<View> clickViews, List<View> ctaViews,
                             FrameLayout.LayoutParams adChoicesLayoutParams, FeedAdInteractionListener listener, Object videoListener) {
        View.OnClickListener click = v -> listener.onAdClicked(this);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : ctaViews) {
            view.setOnClickListener(click);
        }
        registeredViews.addAll(clickViews);
        registeredViews.addAll(ctaViews);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(this));
    }

    public String getTitle() {
        return "Ad " + unitId;
    }

    public String getDescription() {
        return config.imageWidth + "x" + config.imageHeight + " native ad";
    }

    public String getCTAText() {
        return "Open";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getPatternType() {
        return PATTERN_SMALL_IMAGE;
    }

    public List<Image> getImageList() {
        return Collections.singletonList(image);
    }

    public Image getIcon() {
        return image;
    }

    public View getVideoView(Context context) {
        return new View(context);
    }

    public void destroy() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
