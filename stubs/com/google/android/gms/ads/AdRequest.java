// Stand-in for Google Mobile Ads, which is not rebuilt here: only what post calls.
package com.google.android.gms.ads;

/**
 * Builder offers only build(), which gives an empty request; the library's Builder also adds
 * keywords and test devices.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
