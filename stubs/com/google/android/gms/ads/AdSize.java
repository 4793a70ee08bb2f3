// Stand-in for Google Mobile Ads' AdSize: an ad service is not rebuilt here, only the banner size.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    /** In density-independent pixels. */
    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
