// Stand-in for Google Mobile Ads' AdListener: callbacks the local stand-in ads call; each does nothing
// unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
