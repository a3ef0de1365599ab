// Stand-in for Google Mobile Ads' AdSize: holds a banner width and height in dp, nothing more.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** A 300x250 dp box. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width is kept as given and the height is always 50 dp; the context is not used. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    /** Width in dp; -1 means the full width of the parent. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
