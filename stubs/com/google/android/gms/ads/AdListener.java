// Stand-in for Google Mobile Ads, which is not rebuilt here: only what post calls.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists; the library's AdListener also has onAdClosed and onAdFailedToLoad.
 */
public class AdListener {
    public void onAdLoaded() {
    }
}
