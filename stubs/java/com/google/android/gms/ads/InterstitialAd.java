// Stand-in for Google Mobile Ads' InterstitialAd: shows nothing. A load succeeds on the main looper,
// and showing a loaded ad just reports it closed on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Kept only to match the caller; no ad unit is contacted. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Completes on the main looper: marks the ad loaded and tells the listener current then. */
    public void loadAd(AdRequest adRequest) {
        handler.post(() -> {
            loaded = true;
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded. Otherwise the ad is used up (not loaded until the next load
     * completes) and onAdClosed is posted to the main looper, reaching the listener set by then.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
