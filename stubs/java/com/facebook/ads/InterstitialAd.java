// Stand-in for Audience Network's InterstitialAd: shows nothing. A load succeeds on the main looper;
// showing a loaded ad reports it displayed at once and dismissed on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /** The placement id is not used; no network is contacted. */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Completes on the main looper: marks the ad loaded and calls onAdLoaded. */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns false and does nothing unless loaded. Otherwise the ad is used up, onInterstitialDisplayed
     * is called at once and onInterstitialDismissed is posted to the main looper.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener current = listener;
        if (current != null) {
            current.onInterstitialDisplayed(this);
        }
        handler.post(() -> {
            InterstitialAdListener later = listener;
            if (later != null) {
                later.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    /** Drops the listener; the ad is no longer loaded and a pending load is ignored. */
    public void destroy() {
        destroyed = true;
        listener = null;
        loaded = false;
    }

    public static final class InterstitialLoadAdConfig {

        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
